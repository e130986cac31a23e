/*
 * Plain holder for one counted row, moved between the SQLite helpers, the adapters and the upload.
 * Every text field starts as an empty string, so a getter returns null only after a setter or the
 * constructor has stored null.
 */
package com.lanletix.zaychiki.model;

/**
 * One counted row: a good's count in table collected, or a price-tag barcode in collected2.
 * Id 0 means "no row yet".
 */
public class Collected {
    private int id;
    private String name = "";
    private String code = "";
    private String barcode = "";
    /**
     * The count is kept as text, as entered and as sent in the upload's "quantity" field, e.g.
     * "5".
     */
    private String collected = "";

    public Collected() {
    }

    /**
     * The id is not a parameter and stays 0 until setId gives it a value.
     */
    public Collected(String name, String code, String barcode, String collected) {
        this.name = name;
        this.code = code;
        this.barcode = barcode;
        this.collected = collected;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getCollected() { return collected; }
    public void setCollected(String collected) { this.collected = collected; }

    @Override
    public String toString() {
        return "Collected [id=" + id + ", name=" + name + ", code=" + code + ", barcode=" + barcode
                + ", collected=" + collected + "]";
    }
}

/*
 * Plain holder for one goods row: name, code, barcode, price and stock, all kept as text and
 * starting empty. A default instance therefore returns "" rather than null until a setter changes
 * a field.
 */
package com.lanletix.zaychiki.model;

/**
 * One row of the goods table: a product under one of its barcodes. Id 0 means "not found".
 */
public class Good {
    private int id;
    private String name = "";
    private String code = "";
    private String barcode = "";
    /**
     * Price and stock stay strings as stored, e.g. "45.0" and "55.5" in the download test, so
     * nothing here parses them as numbers.
     */
    private String price = "";
    private String stock = "";

    public Good() {
    }

    /**
     * The id is not a parameter and stays 0 until setId gives it the stored row's id.
     */
    public Good(String name, String code, String barcode, String price, String stock) {
        this.name = name;
        this.code = code;
        this.barcode = barcode;
        this.price = price;
        this.stock = stock;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getStock() { return stock; }
    public void setStock(String stock) { this.stock = stock; }

    @Override
    public String toString() {
        return "Good [id=" + id + ", name=" + name + ", code=" + code + ", barcode=" + barcode
                + ", price=" + price + ", stock=" + stock + "]";
    }
}

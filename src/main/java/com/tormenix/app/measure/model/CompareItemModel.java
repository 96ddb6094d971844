package com.tormenix.app.measure.model;

/**
 * One index row of the compare / share list (CompareDataActivity), built by
 * app.lorvetor.ComparePresenter: the index name, the level text of the newer (itemStatus) and the
 * earlier (vsItemStatus) measurement, both values as shown, the change symbol ("+", "-", "=" or
 * "--"), the size of the change, the unit, and the level colour of each side (0: none, the row
 * then uses its default colour). Fields the presenter leaves out are null.
 */
public class CompareItemModel {
    private String itemName;
    private String itemStatus;
    private String vsItemStatus;
    private String itemValue;
    private String vsItemValue;
    private String itemValueSymbol;
    private String itemChangeValue;
    private String itemValueUnit;
    private int vsItemShapeColor;
    private int itemShapeColor;

    public CompareItemModel(String itemName, String itemStatus, String vsItemStatus,
                            String itemValue, String vsItemValue, String itemValueSymbol,
                            String itemChangeValue, String itemValueUnit,
                            int vsItemShapeColor, int itemShapeColor) {
        this.itemName = itemName;
        this.itemStatus = itemStatus;
        this.vsItemStatus = vsItemStatus;
        this.itemValue = itemValue;
        this.vsItemValue = vsItemValue;
        this.itemValueSymbol = itemValueSymbol;
        this.itemChangeValue = itemChangeValue;
        this.itemValueUnit = itemValueUnit;
        this.vsItemShapeColor = vsItemShapeColor;
        this.itemShapeColor = itemShapeColor;
    }

    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemStatus() { return itemStatus; }
    public void setItemStatus(String itemStatus) { this.itemStatus = itemStatus; }
    public String getVsItemStatus() { return vsItemStatus; }
    public void setVsItemStatus(String vsItemStatus) { this.vsItemStatus = vsItemStatus; }
    public String getItemValue() { return itemValue; }
    public void setItemValue(String itemValue) { this.itemValue = itemValue; }
    public String getVsItemValue() { return vsItemValue; }
    public void setVsItemValue(String vsItemValue) { this.vsItemValue = vsItemValue; }
    public String getItemValueSymbol() { return itemValueSymbol; }
    public void setItemValueSymbol(String itemValueSymbol) { this.itemValueSymbol = itemValueSymbol; }
    public String getItemChangeValue() { return itemChangeValue; }
    public void setItemChangeValue(String itemChangeValue) { this.itemChangeValue = itemChangeValue; }
    public String getItemValueUnit() { return itemValueUnit; }
    public void setItemValueUnit(String itemValueUnit) { this.itemValueUnit = itemValueUnit; }
    public int getVsItemShapeColor() { return vsItemShapeColor; }
    public void setVsItemShapeColor(int vsItemShapeColor) { this.vsItemShapeColor = vsItemShapeColor; }
    public int getItemShapeColor() { return itemShapeColor; }
    public void setItemShapeColor(int itemShapeColor) { this.itemShapeColor = itemShapeColor; }
}

/*
 * Mutable holder for one notification row. It has a no-argument constructor for filling the row
 * column by column and a copy constructor for duplicating one. Every column is a String except id
 * and isRead, which are ints, and no setter checks its input.
 */
package br.com.cyteno.model.sqlite;

/**
 * One row of the NotificationDrawer table (NotificationDrawerDAO): id, CustomerNumber, Type, Title,
 * Message, Icon, Json, CreateDate ("yyyy-MM-dd HH:mm:ss") and isRead (0 or 1).
 */
public class NotificationDrawer {

    private int id;
    private String customerNumber;
    private String type;
    private String title;
    private String message;
    private String icon;
    private String json;
    private String createDate;
    private int isRead;

    /**
     * This leaves every String column null and both id and isRead at 0; the caller sets each
     * column afterwards.
     */
    public NotificationDrawer() {
    }

    /**
     * Copies every column of another row.
     */
    public NotificationDrawer(NotificationDrawer other) {
        // The copy shares the String values, which are immutable. A later setter on either object,
        // such as setIsRead, therefore never changes the other object.
        this.id = other.id;
        this.customerNumber = other.customerNumber;
        this.type = other.type;
        this.title = other.title;
        this.message = other.message;
        this.icon = other.icon;
        this.json = other.json;
        this.createDate = other.createDate;
        this.isRead = other.isRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * The value is stored exactly as given.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

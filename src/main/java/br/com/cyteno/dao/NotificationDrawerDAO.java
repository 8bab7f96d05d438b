/*
 * Stores per-customer notifications in the NotificationDrawer table, each with a title, message,
 * icon, JSON payload, creation-date text and a read flag. Rows are added, reassigned to a
 * customer, marked read, or deleted either by id or by matching every content column. Reads return
 * a customer's rows newest first by CreateDate text, or the newest row matching given content, and
 * the two count methods report all and unread rows. checkTableLimit combines that newest-first
 * read with the content delete to trim a customer's list to a configured size.
 */
package br.com.cyteno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.CacheData;

import java.util.ArrayList;
import java.util.List;

public class NotificationDrawerDAO extends GenericDatabase {
    public NotificationDrawerDAO(Context context) {
        super(context);
    }

    /**
     * Writes every column but id, which AUTOINCREMENT assigns. Title, message, icon, JSON and
     * create date are NOT NULL in the schema, so a null in any of them makes the insert fail and
     * no row is added.
     */
    public void insert(NotificationDrawer notificationDrawer) {

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_CUSTOMER_NUMBER, notificationDrawer.getCustomerNumber());
            contentValues.put(COLUMN_TYPE, notificationDrawer.getType());
            contentValues.put(COLUMN_TITLE, notificationDrawer.getTitle());
            contentValues.put(COLUMN_MESSAGE, notificationDrawer.getMessage());
            contentValues.put(COLUMN_ICON, notificationDrawer.getIcon());
            contentValues.put(COLUMN_JSON, notificationDrawer.getJson());
            contentValues.put(COLUMN_CREATE_DATE, notificationDrawer.getCreateDate());
            contentValues.put(COLUMN_IS_READ, notificationDrawer.getIsRead());

            SQLiteDatabase db = getReadableDatabase();

            db.insert(TABLE_NOTIFICATION_DRAWER, null, contentValues);

            db.close();

        }catch (Exception e){
            Log.i("GenericDataBase", "erro ao inserir notificação");
        }

    }

    /**
     * Matches by id and changes only CustomerNumber; errors are ignored.
     */
    public void updateCustomerNumber(NotificationDrawer notificationDrawer) {

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_CUSTOMER_NUMBER, notificationDrawer.getCustomerNumber());

            SQLiteDatabase db = getReadableDatabase();

            String whereClause = COLUMN_ID + " = ?";
            String[] whereArgs = {String.valueOf(notificationDrawer.getId())};

            db.update(TABLE_NOTIFICATION_DRAWER, contentValues, whereClause, whereArgs);

            db.close();

        }catch (Exception ignored){}
    }

    /**
     * Sets isRead to 1 for the row with this id, which takes it out of getCountUnRead; errors are
     * ignored.
     */
    public void updateToRead(NotificationDrawer notificationDrawer) {

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put(NotificationDrawerDAO.COLUMN_IS_READ, 1);

            SQLiteDatabase db = this.getReadableDatabase();

            String whereClause = NotificationDrawerDAO.COLUMN_ID + " = ?";
            String[] whereArgs = {String.valueOf(notificationDrawer.getId())};

            db.update(NotificationDrawerDAO.TABLE_NOTIFICATION_DRAWER, contentValues, whereClause, whereArgs);

            db.close();

        }catch (Exception ignored){}

    }

    /**
     * Deletes by the seven content columns rather than by id, so every row identical in all of
     * them is removed together. A null field makes the argument binding throw, and since the
     * exception is swallowed, nothing is deleted.
     */
    public void delete(NotificationDrawer notificationDrawer){

        String customerNumber = notificationDrawer.getCustomerNumber();
        String type = notificationDrawer.getType();
        String title = notificationDrawer.getTitle();
        String message = notificationDrawer.getMessage();
        String icon = notificationDrawer.getIcon();
        String json = notificationDrawer.getJson();
        String date = notificationDrawer.getCreateDate();

        try {
            SQLiteDatabase db = getReadableDatabase();

            String whereClause = COLUMN_CUSTOMER_NUMBER + " = ? AND " + COLUMN_TYPE + " = ? AND " + COLUMN_TITLE + " = ? AND " +
                    COLUMN_MESSAGE + " = ? AND " + COLUMN_ICON + " = ? AND " + COLUMN_JSON + " = ? AND " +
                    COLUMN_CREATE_DATE + " = ?";
            String[] whereArgs = {customerNumber, type, title, message, icon, json, date};

            db.delete(TABLE_NOTIFICATION_DRAWER, whereClause, whereArgs);

            db.close();
        }catch (Exception ignored){
        }
    }

    /**
     * Deletes the single row with this id; errors are ignored.
     */
    public void delete(int id){
        try {
            SQLiteDatabase db = getReadableDatabase();

            String whereClause = COLUMN_ID + " = ?";
            String[] whereArgs = {"" + id};

            db.delete(TABLE_NOTIFICATION_DRAWER, whereClause, whereArgs);

            db.close();
        }catch (Exception ignored){
        }
    }

    /**
     * Keeps only a customer's newest entries, up to the configured limit. With a limit of 20 and
     * 23 rows, indexes 20 to 22 of the newest-first list, which are the three oldest by CreateDate
     * text, are deleted. At or under the limit nothing happens.
     */
    public void checkTableLimit(String customerNumber) {

        List<NotificationDrawer> listNotificationDrawer = new ArrayList<>();

        List<NotificationDrawer> listNotificationDrawerAux = select(customerNumber);

        // The configured value must be an integer string. Otherwise parseInt throws
        // NumberFormatException, which is not caught here.
        int notificationDrawerLimitNumber = Integer.parseInt(
                CacheData.getConfigurationValue(ConfiguracaoEnum.NOTIFICATION_DRAWER_LIMIT_NUMBER.toString()));

        if (listNotificationDrawerAux.size() > notificationDrawerLimitNumber) {

            for (int i = notificationDrawerLimitNumber; i < listNotificationDrawerAux.size(); i++) {
                // Deletes by content, so any other row identical to this one in all seven columns
                // goes too.
                delete(listNotificationDrawerAux.get(i));
            }
        }
    }

    /**
     * Reads every column for one customer, newest first by CreateDate text, and checkTableLimit
     * depends on this order. Errors are logged and return the rows read so far.
     */
    public List<NotificationDrawer> select(String customerNumber) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        List<NotificationDrawer> listNotificationDrawer = new ArrayList<>();

        try {
            String[] colums = {COLUMN_ID, COLUMN_CUSTOMER_NUMBER, COLUMN_TYPE, COLUMN_TITLE, COLUMN_MESSAGE,
                    COLUMN_ICON, COLUMN_JSON, COLUMN_CREATE_DATE, COLUMN_IS_READ};

            qb.setTables(TABLE_NOTIFICATION_DRAWER);

            String query = COLUMN_CUSTOMER_NUMBER+" = ?";

            String [] args = {customerNumber};

            Cursor c = qb.query(db, colums, query, args, null, null, COLUMN_CREATE_DATE + " DESC");

            while (c.moveToNext()){
                NotificationDrawer notificationDrawer = new NotificationDrawer();

                notificationDrawer.setId(c.getInt(0));
                notificationDrawer.setCustomerNumber(c.getString(1));
                notificationDrawer.setType(c.getString(2));
                notificationDrawer.setTitle(c.getString(3));
                notificationDrawer.setMessage(c.getString(4));
                notificationDrawer.setIcon(c.getString(5));
                notificationDrawer.setJson(c.getString(6));
                notificationDrawer.setCreateDate(c.getString(7));
                notificationDrawer.setIsRead(c.getInt(8));

                listNotificationDrawer.add(notificationDrawer);

            }

            c.close();
            db.close();

        }catch (Exception e){
            Log.i("Erro", "Não foi possível consultar a tabela NotificationDrawer");
        }

        return listNotificationDrawer;
    }

    /**
     * Finds a notification by title, message, icon and JSON for any customer, taking the newest
     * match. It never returns null: with no match, the fresh NotificationDrawer comes back with no
     * fields filled from the table.
     */
    public NotificationDrawer select(String title, String message, String icon, String json) {

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        NotificationDrawer notificationDrawer = new NotificationDrawer();

        try {
            String[] colums = {COLUMN_ID, COLUMN_CUSTOMER_NUMBER, COLUMN_TYPE, COLUMN_TITLE, COLUMN_MESSAGE,
                    COLUMN_ICON, COLUMN_JSON, COLUMN_CREATE_DATE, COLUMN_IS_READ};

            qb.setTables(TABLE_NOTIFICATION_DRAWER);

            String query = COLUMN_TITLE + " = ? AND " + COLUMN_MESSAGE + " = ? AND " +
                    COLUMN_ICON + " = ? AND " + COLUMN_JSON + " = ?";

            String[] args = {title, message, icon, json};

            Cursor c = qb.query(db, colums, query, args, null, null, COLUMN_CREATE_DATE + " DESC");

            if (c.moveToFirst()) {
                notificationDrawer.setId(c.getInt(0));
                notificationDrawer.setCustomerNumber(c.getString(1));
                notificationDrawer.setType(c.getString(2));
                notificationDrawer.setTitle(c.getString(3));
                notificationDrawer.setMessage(c.getString(4));
                notificationDrawer.setIcon(c.getString(5));
                notificationDrawer.setJson(c.getString(6));
                notificationDrawer.setCreateDate(c.getString(7));
                notificationDrawer.setIsRead(c.getInt(8));
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.i("Erro", "Não foi possível consultar a tabela NotificationDrawer");
        }
        return notificationDrawer;
    }

    /**
     * Counts all of a customer's notifications, returning 0 when there are none or when the query
     * fails.
     */
    public int getCount(String customerNumber) {

        int valueToReturn = 0;

        try {

            SQLiteDatabase db = getReadableDatabase();
            // The table name is written out here and equals TABLE_NOTIFICATION_DRAWER.
            String query = "SELECT COUNT(*) FROM " + "NotificationDrawer WHERE " + COLUMN_CUSTOMER_NUMBER + " = ?";
            Cursor c = db.rawQuery(query, new String[] { customerNumber });

            if (c.moveToFirst()) {
                valueToReturn = c.getInt(0);
            }

            c.close();

        } catch (Exception ignored) {
        }
        return valueToReturn;
    }

    /**
     * Counts a customer's rows whose isRead is still 0, the default; it also returns 0 on failure.
     */
    public int getCountUnRead(String customerNumber) {

        int valueToReturn = 0;

        try {

            SQLiteDatabase db = getReadableDatabase();
            String query = "SELECT COUNT(*) FROM " + TABLE_NOTIFICATION_DRAWER + " WHERE " + COLUMN_CUSTOMER_NUMBER
                    + " = ? AND " + COLUMN_IS_READ + " = ?";
            // The flag is bound as the string "0". The column's INTEGER affinity converts it to a
            // number for the comparison, so it matches rows stored with 0.
            Cursor c = db.rawQuery(query, new String[] { customerNumber, "0" });

            if (c.moveToFirst()) {
                valueToReturn = c.getInt(0);
            }

            c.close();

        } catch (Exception ignored) {
        }
        return valueToReturn;
    }
}

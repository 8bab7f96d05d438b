/*
 * Opens the app's SQLite database through SQLiteAssetHelper under the name "database" at version
 * 14, and holds the table names, column names and CREATE statements that the DAO subclasses share.
 * When the stored version is older, the helper calls onUpgrade, which runs a chain of independent
 * version checks from top to bottom, so a single upgrade can apply several steps. The Context is
 * stored because one upgrade step builds another DAO with it.
 */
package br.com.cyteno.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class GenericDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "database";
    // Raising this makes the helper call onUpgrade with the stored version as oldVersion, so each
    // new schema step needs its own check there.
    private static final int DATABASE_VERSION = 14;
    private Context context;

    //<editor-fold desc="Tabelas">
    public static final String TABLE_NOTIFICATION_DRAWER = "NotificationDrawer";

    public static final String TABLE_MY_BOOKINGS = "MyBookings";


    //</editor-fold>

    //<editor-fold desc="Colunas">

    // Colunas na notificationDrawer
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CUSTOMER_NUMBER = "CustomerNumber";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_TITLE = "Title";
    public static final String COLUMN_MESSAGE = "Message";
    public static final String COLUMN_ICON = "Icon";
    public static final String COLUMN_JSON = "Json";
    // Kept as text, so ordering by this column in NotificationDrawerDAO sorts strings, not parsed
    // times.
    public static final String COLUMN_CREATE_DATE = "CreateDate";
    // Defaults to 0 in the create statement, and NotificationDrawerDAO sets it to 1 when a row is
    // marked read.
    public static final String COLUMN_IS_READ = "isRead";

    // Colunas no myBookings
    public static final String COLUMN_RECORD_LOCATOR = "RecordLocator";
    public static final String COLUMN_DEPARTURE = "Departure";
    public static final String COLUMN_ARRIVAL = "Arrival";
    public static final String COLUMN_STD = "STD";

    //</editor-fold>

    public static final String DATABASE_CREATE_NOTIFICATION_DRAWER = ""
            + "CREATE TABLE " + TABLE_NOTIFICATION_DRAWER + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + COLUMN_CUSTOMER_NUMBER + " VARCHAR(20) NULL,"
            + COLUMN_TYPE + " VARCHAR(20) NULL,"
            + COLUMN_TITLE + " VARCHAR(50) NOT NULL,"
            + COLUMN_MESSAGE + " VARCHAR(255) NOT NULL,"
            + COLUMN_ICON + " VARCHAR(40) NOT NULL,"
            + COLUMN_JSON + " TEXT NOT NULL,"
            + COLUMN_CREATE_DATE + " VARCHAR(22) NOT NULL,"
            + COLUMN_IS_READ + " INTEGER DEFAULT 0"
            + ");";

    // Only onUpgrade runs this, for stored versions below 14. STD holds MyBookingsDAO's formatted
    // departure text, not a numeric time.
    private static final String DATABASE_CREATE_MY_BOOKINGS = ""
            + "CREATE TABLE " + TABLE_MY_BOOKINGS + "("
            + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_RECORD_LOCATOR + " VARCHAR(6) NOT NULL,"
            + COLUMN_DEPARTURE + " VARCHAR(3) NOT NULL,"
            + COLUMN_ARRIVAL + " VARCHAR(3) NOT NULL,"
            + COLUMN_STD + " VARCHAR(22) NOT NULL"
            + ");";

    /**
     * Construtor padrao
     */
    public GenericDatabase(Context context) {
        // The helper uses the name to find the database and the version to decide whether
        // onUpgrade runs; null keeps the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Metodo chamado quando a versao do banco e alterado
     *
     * @param db         O banco de dados
     * @param oldVersion A versao anterior
     * @param newVersion A nova versao
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps are separate ifs, so every matching one runs in order. For oldVersion 12 this
        // creates NotificationDrawer and then MyBookings, and for oldVersion 13 it creates only
        // MyBookings. Nothing runs unless the stored version is lower.
        if (newVersion > oldVersion) {

            // This matches exactly version 5. Since 5 is also below 8, the tables altered here are
            // dropped further down in the same upgrade.
            if(oldVersion == 5) {
                db.execSQL("ALTER TABLE BoardingPassDTO ADD COLUMN boardingZone VARCHAR");

                db.execSQL("ALTER TABLE BoardingPassDTO ADD COLUMN eliteTier VARCHAR");

                db.execSQL("ALTER TABLE BoardingPass ADD COLUMN BoardingZone VARCHAR");

                db.execSQL("ALTER TABLE BoardingPass ADD COLUMN EliteTier VARCHAR");
            }

            if(oldVersion == 6) {
                new UsuarioTudoAzulDAO(context).removeUsuario();
                db.execSQL("ALTER TABLE UsuarioTudoAzul ADD COLUMN TierUpgradeDescription VARCHAR");

                db.execSQL("ALTER TABLE UsuarioTudoAzul ADD COLUMN LastLogonTimeMillis BIGINT");
            }

            // Every version below 8 drops these nine tables and creates Passkit. This step comes
            // before the Gate step so that the ALTER finds the table.
            if (oldVersion < 8) {
                db.execSQL("DROP TABLE BoardingPass");
                db.execSQL("DROP TABLE BoardingPassDTO");
                db.execSQL("DROP TABLE BusSchedule");
                db.execSQL("DROP TABLE Clima");
                db.execSQL("DROP TABLE FlightStatus");
                db.execSQL("DROP TABLE Parking");
                db.execSQL("DROP TABLE PassageiroConfig");
                db.execSQL("DROP TABLE Sincronizacao");
                db.execSQL("DROP TABLE Store");

                db.execSQL(""
                        + "CREATE TABLE Passkit("
                        + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "Link VARCHAR(60) NOT NULL,"
                        + "ArrivalStation CHAR(3) NOT NULL,"
                        + "FlightNumber CHAR(4) NOT NULL,"
                        + "DepartureStation CHAR(3) NOT NULL,"
                        + "DepartureDate VARCHAR(22) NOT NULL,"
                        + "RecordLocator CHAR(6) NOT NULL,"
                        + "PassengerName VARCHAR(100) NOT NULL,"
                        + "CustumerNumber VARCHAR(20) NULL,"
                        + "CreatedDate VARCHAR(22) NOT NULL"
                        + ");");
            }

            // Includes version 11, where Gate may already exist; catching the failure lets the
            // upgrade go on to the later create steps.
            if(oldVersion <= 11){
                try {
                    db.execSQL("ALTER TABLE Passkit ADD COLUMN Gate VARCHAR");
                } catch (Exception e) {
                    Log.i("ADD COLUMN Gate", "Gate already exists");
                }
            }

            if (oldVersion < 13) {
                db.execSQL(DATABASE_CREATE_NOTIFICATION_DRAWER);
            }

            if (oldVersion < 14) {
                db.execSQL(DATABASE_CREATE_MY_BOOKINGS);
            }

        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}

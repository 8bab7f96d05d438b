/*
 * Keeps a local list of bookings in the MyBookings table, one row per record locator, departure,
 * arrival and departure-time text, and hands the stored locators to a remote booking manager. Both
 * insertMyBookingList overloads build rows, skip any that select(MyBookings) already finds, insert
 * the rest, and then call addBookingToCustomer, which clears the table when the response reports
 * success. STD is written as text in one pt-BR pattern. The exact-string duplicate check and the
 * upcoming/past split in select(boolean), which parses STD back, both depend on that pattern
 * staying the same everywhere. Each method that touches the table opens the helper's database
 * itself and closes it at the end of its try block.
 */
package br.com.cyteno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.sqlite.MyBookings;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.request.bws.AddBookingToCustomerRequest;
import br.com.cyteno.model.ws.tam.response.bws.AddBookingToCustomerResponse;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyBookingsDAO extends GenericDatabase {
    /**
     * Passed on to the new MyBookingsDAO that insertMyBookingList builds for each insert.
     */
    private Context context;

    public MyBookingsDAO(Context context) {
        super(context);
        this.context= context;
    }

    /**
     * Writes one row from the bean's four fields, and AUTOINCREMENT assigns the id. Exceptions are
     * only logged, so the caller cannot tell whether the row was stored.
     */
    public void insert(MyBookings myBookings) {

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_RECORD_LOCATOR, myBookings.getRecordLocator());
            contentValues.put(COLUMN_DEPARTURE, myBookings.getDeparture());
            contentValues.put(COLUMN_ARRIVAL, myBookings.getArrival());
            contentValues.put(COLUMN_STD, myBookings.getStd());

            SQLiteDatabase db = getReadableDatabase();

            db.insert(TABLE_MY_BOOKINGS, null, contentValues);

            db.close();

        }catch (Exception e){
            Log.i("GenericDataBase", "erro ao inserir booking");
        }

    }

    /**
     * Turns each schedule into a row under the given record locator, taking STD from the
     * schedule's first journey. A schedule with an empty journey list throws
     * IndexOutOfBoundsException, which this method does not catch.
     */
    public void insertMyBookingList(String recordLocator, List<ScheduleDTO> scheduleList){
        // This pattern must match the one in the other writers and in select(boolean), because
        // duplicates are found by exact text and the date filter parses this format.
        SimpleDateFormat sdf = new SimpleDateFormat ("EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR"));

        for(ScheduleDTO scheduleDTO : scheduleList){
            MyBookingsDAO myBookingsDAO = new MyBookingsDAO(context);
            MyBookings myBookings = new MyBookings();

            myBookings.setRecordLocator(recordLocator);
            myBookings.setDeparture(scheduleDTO.getDepartureStation());
            myBookings.setArrival(scheduleDTO.getArrivalStation());
            myBookings.setStd(sdf.format(scheduleDTO.getJourneys().get(0).getSTD()));

            // A row is skipped only when locator, departure, arrival and STD text all match an
            // existing row; the same locator on another route or at another time becomes a new
            // row.
            if (select(myBookings).size() == 0) {
                myBookingsDAO.insert(myBookings);
            }
        }

        // Runs after the loop even when nothing was inserted, so rows already stored are sent as
        // well.
        addBookingToCustomer();

    }

    /**
     * Makes one row per journey, taking departure from the first segment, arrival from the last,
     * and STD from the first. A journey with segments A to B and B to C gives departure A and
     * arrival C, and an empty segment list throws.
     */
    public void insertMyBookingList(BookingBean booking){

        SimpleDateFormat sdf = new SimpleDateFormat ("EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR"));

        for(JourneyBean journey : booking.getJourneys()) {

            MyBookingsDAO myBookingsDAO = new MyBookingsDAO(context);
            MyBookings myBookings = new MyBookings();

            myBookings.setRecordLocator(booking.getRecordLocator());
            myBookings.setDeparture(journey.getSegments().get(0).getDepartureAirportCode());
            myBookings.setArrival(journey.getSegments().get(journey.getSegments().size()-1).getArrivalAirportCode());
            myBookings.setStd(sdf.format(journey.getSegments().get(0).getStd()));

            if (select(myBookings).size() == 0) {
                myBookingsDAO.insert(myBookings);
            }

        }

        addBookingToCustomer();

    }

    /**
     * Rewrites all four columns of the row with this id, formatting the departure date with the
     * shared STD pattern. If no row matches, nothing changes, and errors are dropped without
     * logging.
     */
    public void update(int id, FindBooking findBooking) {

        SimpleDateFormat sdf = new SimpleDateFormat ("EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR"));

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_RECORD_LOCATOR, findBooking.getRecordLocator());
            contentValues.put(COLUMN_DEPARTURE, findBooking.getDepartureStationCode());
            contentValues.put(COLUMN_ARRIVAL, findBooking.getArrivalStationCode());

            contentValues.put(COLUMN_STD, sdf.format(findBooking.getDepartureDate()));

            SQLiteDatabase db = getReadableDatabase();

            String whereClause = COLUMN_ID + " = ?";
            String[] whereArgs = {String.valueOf(id)};

            db.update(TABLE_MY_BOOKINGS, contentValues, whereClause, whereArgs);

            db.close();

        }catch (Exception ignored){}
    }

    /**
     * Matches on the row id, not on the locator, and rewrites only RecordLocator; the other
     * columns stay as they are.
     */
    public void updateByRecordLocator(MyBookings myBookings) {

        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_RECORD_LOCATOR, myBookings.getRecordLocator());

            SQLiteDatabase db = getReadableDatabase();

            String whereClause = COLUMN_ID + " = ?";
            String[] whereArgs = {String.valueOf(myBookings.getId())};

            db.update(TABLE_MY_BOOKINGS, contentValues, whereClause, whereArgs);

            db.close();

        }catch (Exception ignored){}
    }

    /**
     * A null where clause removes every row of MyBookings.
     */
    public void delete(){
        try {
            SQLiteDatabase db = getReadableDatabase();

            db.delete(TABLE_MY_BOOKINGS, null, null);

            db.close();
        }catch (Exception ignored){
        }
    }

    /**
     * Returns upcoming rows when nextFlights is true and past rows when it is false, sorted by
     * parsed STD from earliest to latest. On failure it logs and returns the rows collected so
     * far, which may be unsorted.
     */
    public List<MyBookings> select(boolean nextFlights){

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        List<MyBookings> myBookingsArrayList = new ArrayList<>();

        try {

            String[] colums = {COLUMN_ID, COLUMN_RECORD_LOCATOR, COLUMN_DEPARTURE, COLUMN_ARRIVAL, COLUMN_STD};

            qb.setTables(TABLE_MY_BOOKINGS);

            // STD is parsed with the stored pattern and compared with the start of today. A row
            // at exactly that time appears in both lists.
            final SimpleDateFormat sdf = new SimpleDateFormat ("EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR"));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Date todayStart = today.getTime();

            Cursor c = qb.query(db, colums, null, null, null, null, null);

            while (c.moveToNext()){
                Date std = parseStd(sdf, c.getString(4));
                // Rows whose STD is null or does not fit the pattern are left out of both lists,
                // which keeps nulls out of the comparator below. With nextFlights true, only times
                // before midnight are skipped, so a flight earlier today still counts as upcoming.
                if (std == null || (nextFlights ? std.before(todayStart) : std.after(todayStart))) {
                    continue;
                }

                MyBookings myBookings = new MyBookings();

                myBookings.setId(c.getInt(0));
                myBookings.setRecordLocator(c.getString(1));
                myBookings.setDeparture(c.getString(2));
                myBookings.setArrival(c.getString(3));
                myBookings.setStd(c.getString(4));

                myBookingsArrayList.add(myBookings);

            }

            c.close();
            db.close();

            // Parses each STD again for the comparison; every row in the list already passed the
            // parse above.
            Collections.sort(myBookingsArrayList, new Comparator<MyBookings>() {
                @Override
                public int compare(MyBookings a, MyBookings b) {
                    return parseStd(sdf, a.getStd()).compareTo(parseStd(sdf, b.getStd()));
                }
            });

        }catch (Exception e){
            Log.i("Erro", "Não foi possível consultar a tabela MyBookings");
        }

        return myBookingsArrayList;
    }

    /**
     * Returns null instead of throwing, both for a null string and for text that does not fit the
     * pattern, so callers can filter those rows out.
     */
    private static Date parseStd(SimpleDateFormat sdf, String std) {
        try {
            return std == null ? null : sdf.parse(std);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Finds rows whose four content columns equal the bean's values exactly; the insert methods
     * use it as their duplicate check. Errors are logged and return the rows read so far.
     */
    public List<MyBookings> select(MyBookings myBooking){

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        List<MyBookings> myBookingsArrayList = new ArrayList<>();

        try {

            String[] colums = {COLUMN_ID, COLUMN_RECORD_LOCATOR, COLUMN_DEPARTURE, COLUMN_ARRIVAL, COLUMN_STD};

            qb.setTables(TABLE_MY_BOOKINGS);

            String query = COLUMN_RECORD_LOCATOR+" = ? AND "+COLUMN_DEPARTURE+" = ? AND "+COLUMN_ARRIVAL+
                    " = ? AND "+COLUMN_STD+ " = ?";

            String [] args = {myBooking.getRecordLocator(), myBooking.getDeparture(), myBooking.getArrival(),
                    myBooking.getStd()};

            Cursor c = qb.query(db, colums, query, args, null, null, null);

            while (c.moveToNext()){
                MyBookings myBookings = new MyBookings();

                myBookings.setId(c.getInt(0));
                myBookings.setRecordLocator(c.getString(1));
                myBookings.setDeparture(c.getString(2));
                myBookings.setArrival(c.getString(3));
                myBookings.setStd(c.getString(4));

                myBookingsArrayList.add(myBookings);

            }

            c.close();
            db.close();

        }catch (Exception e){
            Log.i("Erro", "Não foi possível consultar a tabela MyBookings");
        }

        return myBookingsArrayList;
    }

    /**
     * GROUP BY returns each record locator once, however many rows share it, ordered by the stored
     * STD text. Failures are logged and return the locators read so far.
     */
    public List<String> selectAllRecordLocator(){

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        List<String> stringList = new ArrayList<>();

        try {

            String[] colums = {COLUMN_RECORD_LOCATOR};

            qb.setTables(TABLE_MY_BOOKINGS);

            Cursor c = qb.query(db, colums, null, null, COLUMN_RECORD_LOCATOR, null, COLUMN_STD);

            while (c.moveToNext()){
                stringList.add(c.getString(0));
            }

            c.close();
            db.close();

        }catch (Exception e){
            Log.i("Erro", "Não foi possível consultar a tabela MyBookings");
        }

        return stringList;
    }

    public void addBookingToCustomer() {

        // Sends nothing unless getLogin() returns a non-empty string and at least one locator is
        // stored. The locators are queried a second time to fill the request.
        if(!"".equals(UsuarioTudoAzul.getInstance().getLogin()) && selectAllRecordLocator().size() > 0) {
            AddBookingToCustomerRequest addBookingToCustomerRequest = new AddBookingToCustomerRequest();
            addBookingToCustomerRequest.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber());
            addBookingToCustomerRequest.setRecordLocators(selectAllRecordLocator());

            // The outcome arrives through the listener's onResume callback, not as a return value.
            TAMClient.getBookingManager().addBookingToCustomer(addBookingToCustomerRequest, new RequestListener<AddBookingToCustomerResponse>() {
                @Override
                public void onResume(AddBookingToCustomerResponse response) {
                    // On success delete() clears the whole table; otherwise the rows stay for the
                    // next call.
                    if(response.getResult().isSucesso()) {
                        MyBookingsDAO.this.delete();
                    }
                }
            });
        }
    }
}

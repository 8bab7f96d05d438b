package br.com.cyteno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.cyteno.model.bean.PasskitBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PasskitDAO extends GenericDatabase {
	
	private Context context;
	
	public PasskitDAO(Context context) {
		super(context);
		this.context = context;
	}
	
	/*
	 * 
	 * Aqui nos temos o metodo inserir.
	 * Ele insere no banco de dados o novo passkit, se o link ainda nao existir.
	 * Se der certo ele retorno o ID do insert
	 * Se der errado ele retorno zero
	 * 
	 */

	public int inserir(PasskitBean pb) {
		int retorno = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put ("Link",  				pb.getLink());
			cv.put ("ArrivalStation",		pb.getArrivalStation());
			cv.put ("FlightNumber",	 		pb.getFlightNumber());
			cv.put ("DepartureStation",		pb.getDepartureStation());
			cv.put ("DepartureDate",		pb.getDepartureDate());
			cv.put ("RecordLocator", 		pb.getRecordLocator());
			cv.put ("PassengerName", 		pb.getPassengerName());
			cv.put ("CustumerNumber",		pb.getCustumerNumber());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			cv.put ("CreatedDate",			dateFormat.format(new Date(System.currentTimeMillis())));
			cv.put ("Gate",					pb.getGate());
			
			String sqlTables = "Passkit";
			SQLiteDatabase db = this.getReadableDatabase();
			
			if(getCount(pb.getLink(), db) == 0)
				retorno =  (int) db.insert(sqlTables, null, cv);
			db.close();
			
		} catch (Exception ex) {
			ex.getMessage();
		}

		return retorno;
	}

	public int getCount(String link, SQLiteDatabase db) {
		
		String query = "select count(1) from Passkit where Link = ?";
		Cursor c = db.rawQuery(query, new String[]{link});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;   
		} finally {
			c.close();
		}
	}
	
	
	
	/*
	 * 
	 * Aqui nos temos o metodo consultar.
	 * Ele consulta no banco de dados todos os passkits existentes.
	 * Ele retorna uma lista com todos os passkits existentes
	 * 
	 */
	
	public List<PasskitBean> consultar() {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		List<PasskitBean> retorno = new ArrayList<PasskitBean>();
		Cursor c = null;

		try {

			String[] sqlSelect = { "ID", "Link", "ArrivalStation", "FlightNumber", "DepartureStation",
					"DepartureDate",  "RecordLocator", "PassengerName", "CustumerNumber", "CreatedDate", "Gate"};
			String sqlTables = "Passkit";
			sqlBuilder.setTables(sqlTables);

			// executando o select
			
			c = sqlBuilder.query(db, sqlSelect, null, null, null, null,
					null);

			while (c.moveToNext()) {
				PasskitBean pb = new PasskitBean();
				pb.setId				(c.getInt(0));
				pb.setLink				(c.getString(1));
				pb.setArrivalStation	(c.getString(2));
				pb.setFlightNumber 		(c.getString(3));
				pb.setDepartureStation	(c.getString(4));
				pb.setDepartureDate 	(c.getString(5));
				pb.setRecordLocator		(c.getString(6));
				pb.setPassengerName		(c.getString(7));
				pb.setCustumerNumber 	(c.getString(8));
				pb.setCreatedDate 		(c.getString(9));
				pb.setGate 				(c.getString(10));
				retorno.add(pb);
			}

			// fechando cursor
			c.close();

			// fechando conexão

			db.close();

		} catch (Exception e) {
			Log.e("PasskitDAO", "Erro ao consultar passkits", e);
			if (c != null)
				c.close();
			db.close();
		}

		return retorno;

	}
	
	/*
	 * 
	 * Aqui nos temos o metodo Deletar.
	 * Ele remove do banco de dados o passkit com a mesma origem, destino,
	 * voo, localizador e passageiro.
	 * 
	 */
	
	public void deletar(PasskitBean pb) {
		
		String DepartureStation	= pb.getDepartureStation();
		String ArrivalStation	= pb.getArrivalStation();
		String FlightNumber		= pb.getFlightNumber();
		String RecordLocator	= pb.getRecordLocator();
		String PassengerName	= pb.getPassengerName();
		
		try {
			String sqlTables = "Passkit";
			SQLiteDatabase db = this.getReadableDatabase();
			String whereClause = 	"DepartureStation = ? " +
									"AND ArrivalStation = ? " +
									"AND FlightNumber = ? " +
									"AND RecordLocator = ? " +
									"AND PassengerName = ?";
			String[] whereArgs = {	DepartureStation, 
									ArrivalStation, 
									FlightNumber, 
									RecordLocator, 
									PassengerName};
			
			db.delete(sqlTables, whereClause, whereArgs);
			db.close();
		} catch (Exception e) {
			
		}
	}
	
	/*
	 * 
	 * Aqui nos temos o metodo Deletar.
	 * Ele remove do banco de dados o passkit com o ID informado.
	 * 
	 */
	
	public void deletar(int ID) {
		
		
		try {
			String sqlTables = "Passkit";
			SQLiteDatabase db = this.getReadableDatabase();
			String whereClause = "ID = ?";
			String[] whereArgs = {ID+""};
			
			db.delete(sqlTables, whereClause, whereArgs);
			db.close();
		} catch (Exception e) {
			
		}
	}
	
	/*
	 * 
	 * Aqui nos temos o metodo deletarPorPnr.
	 * Ele remove do banco de dados todos os passkits do localizador informado.
	 * 
	 */
	
	public void deletarPorPnr(String PNR) {
		
		
		try {
			String sqlTables = "Passkit";
			SQLiteDatabase db = this.getReadableDatabase();
			String whereClause = "RecordLocator = ?";
			String[] whereArgs = {PNR+""};
			
			db.delete(sqlTables, whereClause, whereArgs);
			db.close();
		} catch (Exception e) {
			
		}
	}

	
	
	
}

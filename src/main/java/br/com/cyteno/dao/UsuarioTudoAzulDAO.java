/*
 * Keeps one user record in the UsuarioTudoAzul table. Each method opens its own database from
 * GenericDatabase, does one statement and closes it again. insertUsuario and updateUsuario build
 * the same column set from the bean, its nested saldo bean and, when present, its agent's
 * emergency contact. getUsuario reads the first row back into the object from
 * UsuarioTudoAzul.getInstance(), and removeUsuario empties the table. Exceptions are caught inside
 * each method, so callers never see a failure: inserts, updates and deletes either happen or
 * silently don't, and getUsuario may return null.
 */
package br.com.cyteno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import br.com.cyteno.util.UsuarioTudoAzul;

public class UsuarioTudoAzulDAO extends GenericDatabase {

	private Context context;

	public UsuarioTudoAzulDAO(Context context) {
		super(context);
		this.context = context;
	}

	public void insertUsuario(UsuarioTudoAzul bean) {

		try {

			ContentValues cv = new ContentValues();
			cv.put("Login", bean.getLogin());
			cv.put("Senha", bean.getSenha());
			cv.put("CustomerNumber", bean.getCustomerNumber());
			cv.put("SessionID", bean.getSessionID());
			// getSaldoTudoAzulBean() must not be null here; if it is, the NullPointerException is
			// caught below and no row is inserted.
			cv.put("AvailableVouchers", bean.getSaldoTudoAzulBean()
					.getAvailableVouchers());
			cv.put("DOB", bean.getSaldoTudoAzulBean().getDOB());
			cv.put("EliteTier", bean.getSaldoTudoAzulBean().getEliteTier());
			cv.put("FirstName", bean.getSaldoTudoAzulBean().getFirstName());
			cv.put("LastName", bean.getSaldoTudoAzulBean().getLastName());
			cv.put("QualifyingPoints", bean.getSaldoTudoAzulBean()
					.getQualifyingPoints());
			cv.put("RegularPoints", bean.getSaldoTudoAzulBean()
					.getRegularPoints());

			// The three contact columns are written only when both the agent bean and its
			// emergency contact exist; otherwise they are left out of the insert entirely.
			if((bean.getAgentBean() != null) && (bean.getAgentBean().getEmergencyContact() != null)){
				cv.put("Contato", bean.getAgentBean().getEmergencyContact().getName());
				cv.put("ContatoGrau", bean.getAgentBean().getEmergencyContact().getRelationship());
				cv.put("ContatoTelefone", bean.getAgentBean().getEmergencyContact().getPhoneNumber());
			}
			
			cv.put("TierUpgradeDescription", bean.getSaldoTudoAzulBean()
					.getTierUpgradeDescription());
			
			cv.put("LastLogonTimeMillis", bean.getLastLogonTimeMillis());
			
			// Email is put when an agent bean exists even if the email is null, so a null is then
			// stored explicitly; with no agent and no email the column is left out.
			if((bean.getAgentBean() != null) || (bean.getEmail()!= null))
				cv.put("Email", bean.getEmail());
				
			String sqlTables = "UsuarioTudoAzul";
			SQLiteDatabase db = this.getReadableDatabase();
			db.insert(sqlTables, null, cv);
			db.close();
		} catch (Exception ex) {
			Log.i("GenericDatabase", "erro insert Usuario");
		}
	}

	/**
	 * Writes the same columns as insertUsuario to every row whose CustomerNumber equals the
	 * bean's. If no row matches, nothing changes and no row is inserted.
	 */
	public void updateUsuario(UsuarioTudoAzul bean) {

		try {

			ContentValues cv = new ContentValues();
			cv.put("Login", bean.getLogin());
			cv.put("Senha", bean.getSenha());
			cv.put("CustomerNumber", bean.getCustomerNumber());
			cv.put("SessionID", bean.getSessionID());
			cv.put("AvailableVouchers", bean.getSaldoTudoAzulBean()
					.getAvailableVouchers());
			cv.put("DOB", bean.getSaldoTudoAzulBean().getDOB());
			cv.put("EliteTier", bean.getSaldoTudoAzulBean().getEliteTier());
			cv.put("FirstName", bean.getSaldoTudoAzulBean().getFirstName());
			cv.put("LastName", bean.getSaldoTudoAzulBean().getLastName());
			cv.put("QualifyingPoints", bean.getSaldoTudoAzulBean()
					.getQualifyingPoints());
			cv.put("RegularPoints", bean.getSaldoTudoAzulBean()
					.getRegularPoints());
			
			// When the contact is absent, these columns are omitted from the update, so the values
			// already stored are kept rather than cleared.
			if((bean.getAgentBean() != null) && (bean.getAgentBean().getEmergencyContact() != null)){
				cv.put("Contato", bean.getAgentBean().getEmergencyContact().getName());
				cv.put("ContatoGrau", bean.getAgentBean().getEmergencyContact().getRelationship());
				cv.put("ContatoTelefone", bean.getAgentBean().getEmergencyContact().getPhoneNumber());
			}
			
			cv.put("TierUpgradeDescription", bean.getSaldoTudoAzulBean()
					.getTierUpgradeDescription());
			
			cv.put("LastLogonTimeMillis", bean.getLastLogonTimeMillis());
			
			// With no agent bean and a null email, Email is omitted and the stored address stays
			// as it was.
			if((bean.getAgentBean() != null) || (bean.getEmail() != null))
				cv.put("Email", bean.getEmail());
				
			String sqlTables = "UsuarioTudoAzul";
			SQLiteDatabase db = this.getReadableDatabase();
			String whereClause = "CustomerNumber = ?";
			String[] whereArgs = { bean.getCustomerNumber()};

			db.update(sqlTables, cv, whereClause, whereArgs);
			db.close();
		} catch (Exception ex) {

		}
	}
	/**
	 * Returns null when the table has no rows or the query fails before a row is read. Only the
	 * first row is used; any further rows are ignored.
	 */
	public UsuarioTudoAzul getUsuario() {

		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor c;
		UsuarioTudoAzul bean = null;

		String[] sqlSelect = { "Login", "Senha", "CustomerNumber", "SessionID",
				"AvailableVouchers", "DOB", "EliteTier", "FirstName",
				"LastName", "QualifyingPoints", "RegularPoints", "Email", 
				"Contato", "ContatoGrau", "ContatoTelefone",
				"TierUpgradeDescription","LastLogonTimeMillis" };
		String sqlTables = "UsuarioTudoAzul";
		try {
			sqlBuilder.setTables(sqlTables);

			// executando o select
			c = sqlBuilder.query(db, sqlSelect, null, null, null, null, null);
			
			// The cursor indexes below follow the order of sqlSelect, e.g. index 11 is Email and
			// 16 is LastLogonTimeMillis, so both lists must change together.
			if (c.moveToNext()) {
				bean = UsuarioTudoAzul.getInstance();
				bean.setLogin(c.getString(0));
				bean.setSenha(c.getString(1));
				bean.setCustomerNumber(c.getString(2));
				bean.setSessionID(c.getString(3));
				bean.getSaldoTudoAzulBean().setAvailableVouchers(c.getInt(4));
				bean.getSaldoTudoAzulBean().setDOB(c.getString(5));
				bean.getSaldoTudoAzulBean().setEliteTier(c.getString(6));
				bean.getSaldoTudoAzulBean().setFirstName(c.getString(7));
				bean.getSaldoTudoAzulBean().setLastName(c.getString(8));
				bean.getSaldoTudoAzulBean().setQualifyingPoints(c.getInt(9));
				bean.getSaldoTudoAzulBean().setRegularPoints(c.getInt(10));
				bean.setEmail(c.getString(11));
				// Relies on the instance already holding an agent bean with an emergency contact;
				// a null there throws and is caught below.
				bean.getAgentBean().getEmergencyContact().setName(c.getString(12));
				bean.getAgentBean().getEmergencyContact().setRelationship(c.getString(13));
				bean.getAgentBean().getEmergencyContact().setPhoneNumber(c.getString(14));
				bean.getSaldoTudoAzulBean().setTierUpgradeDescription(c.getString(15));
				bean.setLastLogonTimeMillis(c.getLong(16));
			}

			db.close();
			c.close();

		} catch (Exception ex) {
			Log.i("Erro", "Não foi possível resgatar userDAO");
		}

		return bean;
	}

	/**
	 * Deletes every row, with no where clause, so a later getUsuario returns null.
	 */
	public void removeUsuario() {

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String sqlTables = "UsuarioTudoAzul";
			db.delete(sqlTables, null, null);
			db.close();
		} catch (Exception ex) {
			
		}
	}

}

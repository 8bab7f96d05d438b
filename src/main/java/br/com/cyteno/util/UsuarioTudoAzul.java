/*
 * Holds the logged-in user's data in one process-wide instance reached through getInstance. The
 * first call creates the instance and fills defaults, and removeUsuarioAtual drops it so the next
 * call starts over. Everything in between is plain get/set access to login, password, customer
 * number, session, balance, agent and contact data.
 */
package br.com.cyteno.util;

import br.com.cyteno.model.bean.EmergencyContactBean;
import br.com.cyteno.model.bean.SaldoTudoAzulBean;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;

/**
 * Guarda dados do usuario logado no momento.
 */
public class UsuarioTudoAzul {

	private String login;
	
	private String senha;
	
	private String customerNumber;
	
	private String sessionID;
	
	private SaldoTudoAzulBean saldoTudoAzulBean;
	
	private GetAgentResponse agentBean;
	
	private String email;
	
	private EmergencyContactBean emergencyContactAnonymous;
	
	private long lastLogonTimeMillis;
	
	public long getLastLogonTimeMillis() {
		return lastLogonTimeMillis;
	}
	
	public void setLastLogonTimeMillis(long lastLogonTimeMillis) {
		this.lastLogonTimeMillis = lastLogonTimeMillis;
	}

	private static UsuarioTudoAzul instance;
	
	/**
	 * Creates the instance lazily on first call. Strings become empty and the logon time 0, and
	 * balance, agent and anonymous contact get fresh empty beans. The agent bean also gets an
	 * empty emergency contact, so getAgentBean().getEmergencyContact() is non-null at start.
	 * customerNumber and email stay null.
	 */
	public static UsuarioTudoAzul getInstance() {
		
		if(instance == null) {
			instance = new UsuarioTudoAzul(); 
			instance.setSessionID("");
			instance.setLastLogonTimeMillis(0L);
			instance.setLogin("");
			instance.setSenha("");
			instance.saldoTudoAzulBean = new SaldoTudoAzulBean();
			instance.agentBean = new GetAgentResponse();
			instance.agentBean.setEmergencyContact(new EmergencyContactBean());
			instance.emergencyContactAnonymous = new EmergencyContactBean();
			
		}
		return instance;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
	
	public String getCustomerNumber() {
		return customerNumber;
	}
	
	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public SaldoTudoAzulBean getSaldoTudoAzulBean() {
		return saldoTudoAzulBean;
	}

	public void setSaldoTudoAzulBean(SaldoTudoAzulBean saldoTudoAzulBean) {
		this.saldoTudoAzulBean = saldoTudoAzulBean;
	}
	
	/**
	 * Only clears the static reference; objects already obtained from getInstance keep their
	 * values, and the next getInstance builds a new default instance.
	 */
	public void removeUsuarioAtual(){
		instance = null;
	}

	public GetAgentResponse getAgentBean() {
		return agentBean;
	}

	public void setAgentBean(GetAgentResponse agentBean) {
		this.agentBean = agentBean;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public EmergencyContactBean getEmergencyContactAnonymous() {
		return emergencyContactAnonymous;
	}
	
	public void setEmergencyContactAnonymous(EmergencyContactBean emergencyContactAnonymous) {
		this.emergencyContactAnonymous = emergencyContactAnonymous;
	}
	
}

package br.com.cyteno.model.ws.tam.request;

import br.com.cyteno.util.Constantes;

import com.google.gson.annotations.SerializedName;

/**
 * SessionManager logon of the app's own agent; the credentials come from Constantes.
 */
public class LogonRequest {

    @SerializedName("AgentName")
    private String agentName = Constantes.AGENT_NAME_ANDROID_APP;

    @SerializedName("Password")
    private String password = Constantes.PASSWORD_AGENT_ANDROID_APP;

    @SerializedName("DomainCode")
    private String domainCode = Constantes.DOMAIN_CODE_AGENT_ANDROID_APP;

}

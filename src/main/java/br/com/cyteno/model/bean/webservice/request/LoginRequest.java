package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.Constantes;

/**
 * Middleware (ACS) login of the app's own agent; the credentials come from Constantes.
 */
public class LoginRequest {

    private String agentName = Constantes.AGENT_NAME_ANDROID_APP;
    private String password = Constantes.PASSWORD_AGENT_ANDROID_APP;
    private String domainCode = Constantes.DOMAIN_CODE_AGENT_ANDROID_APP;

}

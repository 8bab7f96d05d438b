/*
 * Process-wide holder for the list of ConfigurationBean. getConfigurations never returns null,
 * creating an empty list on first access. clearConfiguration drops the shared instance.
 */
package br.com.cyteno.util;

import br.com.cyteno.model.bean.ConfigurationBean;

import java.util.ArrayList;
import java.util.List;

public class CacheConfigurations {

    private List<ConfigurationBean> configurations;
    private static CacheConfigurations instance;

    public List<ConfigurationBean> getConfigurations() {
        if (configurations == null) {
            configurations = new ArrayList<ConfigurationBean>();
        }
        return configurations;
    }

    public void setConfigurations(List<ConfigurationBean> configurations) {
        this.configurations = configurations;
    }

    public static CacheConfigurations getInstance() {
        if (instance == null) {
            instance = new CacheConfigurations();
        }

        return instance;
    }

    /**
     * The next getInstance call then starts with no configurations.
     */
    public static void clearConfiguration(){
        instance = null;
    }

}

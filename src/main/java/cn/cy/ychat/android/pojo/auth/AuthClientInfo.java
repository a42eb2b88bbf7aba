package cn.cy.ychat.android.pojo.auth;

import java.util.List;

/**
 * A client app asking for authorisation: its icon, name and the scopes it asks for.
 */
public class AuthClientInfo {
    private String clientIcon;
    private String clientName;
    private List<String> scopeList;

    public String getClientIcon() {
        return clientIcon;
    }

    public String getClientName() {
        return clientName;
    }

    /**
     * Returns the list the object holds, so callers share it and can change it.
     */
    public List<String> getScopeList() {
        return scopeList;
    }
}

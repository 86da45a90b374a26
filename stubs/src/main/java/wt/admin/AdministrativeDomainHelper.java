// Stand-in for the host platform: administrative domain constants.
package wt.admin;

public class AdministrativeDomainHelper {
    public static final String ADMINISTRATOR_NAME = "Administrator";
}

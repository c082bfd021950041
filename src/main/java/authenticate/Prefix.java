/*
 * Holds the chat prefix put before the plugin's console and player messages.
 */
package authenticate;

public class Prefix {
    public static String p = "§7[§aAuthenticator§6+§7]§f ";
}

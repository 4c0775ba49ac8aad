/*
 * Mutable static name parts. PolicyActivity joins siteDomain, siteFolder, privacyPageFolder and
 * privacyPageFile into its page address.
 */
package white.lemon.calculator.camera.studio;

public class AppConfig {

    public static String siteDomain =  "samplestudio";
    public static String siteFolder = "SampleStudio";

    public static String exitPageFolder = "SampleStudioExit";
    public static String exitPageFile = "samplestudioexit.php";

    public static String privacyPageFolder = "SampleStudioPrivacy";
    public static String privacyPageFile = "privacy_policy.html";

}

/*
 * Chooses the server environment (0, 1 or 2) and exposes its LBS address and port through static
 * getters. In non-debug builds init reads the saved choice from shared preferences, falls back to
 * EntConstants.CODE_ZERO_B when it is missing or outside 0..2, and applies it with switchEnv,
 * which sets envType, address and port together; debug builds keep the field defaults. saveEnv
 * only stores a value, so a new choice takes effect at the next init, which also logs the result
 * and restores the saved locale.
 */
package sg.bigo.game.env;

import android.annotation.SuppressLint;
import android.content.Context;

import sg.bigo.common.AppState;
import sg.bigo.entframework.EntConstants;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;

public class EnvConfig {
    /**
     * Starts at 0 with the matching address and port below, so debug builds, which never call
     * switchEnv, run with environment 0's values.
     */
    private static int envType                                     = 0;
    private static String lbsIp = "203.0.113.10";
    private static int lbsPort = 460;

    @SuppressLint("WrongConstant")
    public static void init(){
        if (!BuildModeFlags.debugMode) {
            int env = readSavedEnv();
            if (env == EntConstants.CODE_ZERO_B
                    || env < 0 || env > 2) {
                switchEnv(EntConstants.CODE_ZERO_B);
            } else {
                switchEnv(env);
            }
        }
        LevelLogFacade.info("BigoEnv", "init() called , sEnv = [" + getEnvName()
                +
                "], sLbsIp = [" + lbsIp + "], sLbsPort = [" + lbsPort + "]");
        LocaleSetup.init();
    }

    private static void switchEnv(int env) {
        switch (env) {
            case 0:
                envType = 0;
                lbsIp = "203.0.113.10";
                lbsPort = 460;
                break;
            case 1:
                envType = 1;
                lbsIp = "203.0.113.50";
                lbsPort = 1001;
                break;
            case 2:
                envType = 2;
                lbsIp = "203.0.113.51";
                lbsPort = 1001;
                break;
        }

        // These clears run even when no case above matched, so every non-debug init empties
        // AccountPrefs slots 0 and 1.
        AccountPrefs.clear(0);
        AccountPrefs.clear(1);
        LevelLogFacade.info("BigoEnv", Strings.format("switchToEnv[env=%s, sLbsIp=%s]", new Object[]{getEnvName(), lbsIp}));
    }

    /**
     * 当前环境的LBS IP。
     */
    public static String getLbsIp() {
        return lbsIp;
    }

    /**
     * 产线端口号：460
     * 联调/提测端口号：1001
     */
    public static int getLbsPort() {
        return lbsPort;
    }

    /**
     * 是否是非产线环境[联调测试]；如果是BuildModeFlags.debugMode则是false；
     */
    public static boolean isNonProduction() {
        return !BuildModeFlags.debugMode && (envType == 2 || envType == 1);
    }

    /**
     * 是产线和debug环境；
     */
    public static boolean isProduction() {
        // In debug builds the flag alone decides: this returns true and isNonProduction returns
        // false, whatever envType holds.
        return BuildModeFlags.debugMode || envType == 0;
    }

    private static int readSavedEnv() {
        // Returns -1 when nothing was saved, which init treats as out of range.
        return AppState.getAppContext().getSharedPreferences("alpha_settings", Context.MODE_PRIVATE).getInt("custom_env", -1);
    }

    public static void saveEnv(int env) {
        AppState.getAppContext().getSharedPreferences("alpha_settings", Context.MODE_PRIVATE).edit().putInt("custom_env", env).apply();
    }

    public static String getEnvName() {
        String envName;
        switch (envType) {
            case 0:
                envName = "生产";
                break;
            case 1:
                envName = "联调";
                break;
            case 2:
                envName = "提测";
                break;
            default:
                envName = "未知";
        }
        return envName;
    }

}

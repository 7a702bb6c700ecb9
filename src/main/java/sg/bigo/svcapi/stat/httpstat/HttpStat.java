package sg.bigo.svcapi.stat.httpstat;

/**
 * Statistics of one HTTP fetch.
 */
public class HttpStat {

    /**
     * Kind of the fetch; 0 when it is not reported.
     */
    public int statType;

    /**
     * HTTP status of the response; 0 while none came.
     */
    public int statusCode;

    @Override
    public String toString() {
        return "HttpStat{statType=" + statType + ",statusCode=" + statusCode + "}";
    }
}

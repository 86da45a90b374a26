// Stand-in for the host platform: hands out log4j loggers.
package wt.log4j;

import org.apache.log4j.Logger;

public class LogR {
    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}

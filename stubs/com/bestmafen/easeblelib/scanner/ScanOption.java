// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.scanner;

import java.util.Collections;
import java.util.List;

/** How long a scan lasts (0: until stopped) and which device names it reports (null: all). */
public class ScanOption {
    long period;
    private List<String> names;

    public ScanOption scanPeriod(long period) {
        this.period = period;
        return this;
    }

    public ScanOption specifyName(String name) {
        names = Collections.singletonList(name);
        return this;
    }

    /** The callers show only that names outside the list are not reported; the flag's use is not shown, so it is kept unused. */
    public ScanOption specifyNames(List<String> names, boolean flag) {
        this.names = names;
        return this;
    }

    boolean accepts(String name) {
        return names == null || names.contains(name);
    }
}

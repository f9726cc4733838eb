// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.scanner;

public class ScannerFactory {
    public static EaseScanner createScanner() {
        return new EaseScanner();
    }
}

package com.fenreto.buildinfo;

/**
 * The out-of-memory error of the "usa" data-point recorder; CrashHandler clears the recorder's
 * cache folder when a thread dies of it.
 */
public class UsaOOMError extends OutOfMemoryError {
}

// Stand-in for the mpermission library (com.zhy.m.permission), which Maven Central does not serve.
// Written from this project's callers and its committed <Activity>$$PermissionProxy classes.
package com.zhy.m.permission;

/** Routes a request code's outcome to the methods of T annotated with PermissionGrant / PermissionDenied. */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}

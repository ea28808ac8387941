/*
 * Holds the app's custom permission names as string constants, nested in a permission class like
 * Android's generated Manifest.
 */
package com.sy.dldlhsdj.huawei;

public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG="com.sy.dldlhsdj.huawei.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.sy.dldlhsdj.huawei.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.sy.dldlhsdj.huawei.permission.PUSH_WRITE_PROVIDER";
    }
}

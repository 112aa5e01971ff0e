// Stand-in for the MSA identifier SDK (miit mdid), which no registry here serves: the listener
// MdidSdkHelper.InitSdk answers.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}

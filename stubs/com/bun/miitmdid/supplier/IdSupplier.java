// Stand-in for the MSA identifier SDK (miit mdid), which no registry here serves: the supplier
// handed to IIdentifierListener.OnSupport, with the members UnionApplication calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    String getAAID();

    String getVAID();

    void shutDown();
}

package blufi.espressif;

class AbstractCallbackStub extends GattConnectionImpl.BaseGattCallback {
    protected AbstractCallbackStub() {
    }

    /**
     * Always throws AbstractMethodError, whatever state the stub is in.
     */
    protected void throwUnsupported() {
        throw new AbstractMethodError();
    }
}

package com.tutk.IOTC.listener;

/*
* Use this as a marker for registering / unregistering their listeners
* */
public interface DisplayYuvTag {
}

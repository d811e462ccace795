// Stand-in for Fabric's Kit base class (io.fabric.sdk.android:fabric), which can't be had here.
// A kit is only something Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}

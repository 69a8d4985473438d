package com.selnetra.JDDD.andserver.processor.generator;

import android.content.Context;

import com.selnetra.http.server.CheckSyncItemConfigControllerAdapter;
import com.selnetra.http.server.FetchMediaFilesControllerAdapter;
import com.selnetra.http.server.MediaFileDownloadControllerAdapter;
import com.selnetra.http.server.RemoteSubmitControllerAdapter;
import com.selnetra.http.server.RscFileDownloadControllerAdapter;
import com.selnetra.http.server.SyncCurrentItemConfigControllerAdapter;
import com.selnetra.http.server.SyncDisplayConfigControllerAdapter;
import com.selnetra.http.server.SyncFunctionConfigControllerAdapter;
import com.selnetra.http.server.SyncItemConfigControllerAdapter;
import com.selnetra.http.server.SyncPrinterConfigControllerAdapter;
import com.selnetra.http.server.SyncSpecConfigControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies AndServer with the HandlerAdapter instances for a server name. Only the "default" group
 * is filled in here.
 */
public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        mMap = new HashMap<>();

        // Adapters are handed to the Register in the order they are added below.
        List<HandlerAdapter> defaultAdapter = new ArrayList<>();
        defaultAdapter.add(new RscFileDownloadControllerAdapter());
        defaultAdapter.add(new SyncItemConfigControllerAdapter());
        defaultAdapter.add(new CheckSyncItemConfigControllerAdapter());
        defaultAdapter.add(new SyncDisplayConfigControllerAdapter());
        defaultAdapter.add(new SyncPrinterConfigControllerAdapter());
        defaultAdapter.add(new SyncCurrentItemConfigControllerAdapter());
        defaultAdapter.add(new RemoteSubmitControllerAdapter());
        defaultAdapter.add(new MediaFileDownloadControllerAdapter());
        defaultAdapter.add(new FetchMediaFilesControllerAdapter());
        defaultAdapter.add(new SyncFunctionConfigControllerAdapter());
        defaultAdapter.add(new SyncSpecConfigControllerAdapter());
        // The adapters stored under "default" are added for every server name, after any adapters
        // stored under that name.
        mMap.put("default", defaultAdapter);
    }

    @Override
    public void onRegister(Context context, String name, Register register) {
        // A name with no entry gets a new empty list, so that server still receives the default
        // adapters.
        List<HandlerAdapter> adapters = mMap.get(name);
        if (adapters == null)
            adapters = new ArrayList<>();

        List<HandlerAdapter> defaultAdapter = mMap.get("default");
        if (defaultAdapter != null && !defaultAdapter.isEmpty())
            adapters.addAll(defaultAdapter);

        if (adapters != null && !adapters.isEmpty()) {
            for (HandlerAdapter adapter : adapters) {
                register.addAdapter(adapter);
            }
        }
    }
}

package device;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the system's service manager for the services of the app's own package, which
 * Robolectric's {@link ShadowContextImpl} only records. As on a device, the service is created
 * on first bind or start, a bound connection gets the binder of {@code onBind} through
 * {@code onServiceConnected}, a start reaches {@code onStartCommand}, the last unbind reaches
 * {@code onUnbind}, and the service is destroyed once it is neither started nor bound. Each step
 * runs on the main looper, posted like the device's callbacks. Services of other packages are
 * left to Robolectric.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowLocalServices extends ShadowContextImpl {

    /**
     * A service of the app: created on first use, bound while it has a binder. Its lifecycle
     * methods are called directly, because the steps of Robolectric's ServiceController idle the
     * main looper and would run later posted steps in the middle of this one.
     */
    private static final class Record {
        Service service;
        Intent bindIntent;
        IBinder binder;
        boolean started;
        int startId;

        Service create(Intent intent) {
            if (service == null) {
                service = ServiceController.of(
                        (Service) Shadow.newInstanceOf(intent.getComponent().getClassName()), intent).get();
                service.onCreate();
            }
            return service;
        }
    }

    private static final Map<ComponentName, Record> SERVICES = new ConcurrentHashMap<>();
    private static final Map<ServiceConnection, Record> CONNECTIONS = new ConcurrentHashMap<>();

    /** Forgets every service, for a new run in the same sandbox. */
    static void forgetAll() {
        SERVICES.clear();
        CONNECTIONS.clear();
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Record record = record(service);
        if (record == null) {
            return super.bindService(service, conn, flags);
        }
        CONNECTIONS.put(conn, record);
        post(() -> {
            if (CONNECTIONS.get(conn) == record) {
                Service created = record.create(service);
                if (record.binder == null) {
                    record.bindIntent = service;
                    record.binder = created.onBind(service);
                }
                conn.onServiceConnected(service.getComponent(), record.binder);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        Record record = record(service);
        if (record == null) {
            return super.startService(service);
        }
        record.started = true;
        post(() -> record.create(service).onStartCommand(service, 0, ++record.startId));
        return service.getComponent();
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        Record record = CONNECTIONS.remove(conn);
        if (record == null) {
            super.unbindService(conn);
            return;
        }
        post(() -> {
            if (record.binder != null && !CONNECTIONS.containsValue(record)) {
                record.service.onUnbind(record.bindIntent);
                record.binder = null;
            }
            destroyWhenIdle(record);
        });
    }

    /** Returns whether the service had been started. */
    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        Record record = record(service);
        if (record == null) {
            return super.stopService(service);
        }
        boolean started = record.started;
        record.started = false;
        post(() -> destroyWhenIdle(record));
        return started;
    }

    /** The record of a service of the app's own package, or null for any other service. */
    private static Record record(Intent service) {
        ComponentName name = service.getComponent();
        if (name == null
                || !name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        return SERVICES.computeIfAbsent(name, n -> new Record());
    }

    private static void destroyWhenIdle(Record record) {
        if (!record.started && !CONNECTIONS.containsValue(record)) {
            SERVICES.values().remove(record);
            if (record.service != null) {
                record.service.onDestroy();
            }
        }
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}

package app.settings;

import com.settings.app.main.BackgroundService;

public final class ServiceInitTask implements Runnable {
    public final BackgroundService service;

    public ServiceInitTask(BackgroundService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Register the service as the shared instance if none is set yet
        BackgroundService service = this.service;
        // Only the first run sets the shared instance; later runs leave an existing one in place.
        if (service.instance == null) {
            service.instance = service;
        }
    }
}

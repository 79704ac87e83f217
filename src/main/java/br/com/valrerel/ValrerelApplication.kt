package br.com.valrerel

import android.app.Application
import androidx.work.Configuration

/**
 * As a Configuration.Provider the application lets WorkManager initialise itself on first use
 * with the default configuration (no manifest start-up provider is needed).
 */
class ValrerelApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Adds no setup beyond the framework default.
     */
    override fun onCreate() {
        super.onCreate()
    }
}

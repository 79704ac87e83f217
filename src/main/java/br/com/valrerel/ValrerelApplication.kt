package br.com.valrerel

import android.app.Application

class ValrerelApplication : Application(){

    /**
     * Adds no setup beyond the framework default.
     */
    override fun onCreate() {
        super.onCreate()
    }
}

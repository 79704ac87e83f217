package br.com.valrerel.data.remote

/**
 * Where the app finds Supabase. Set by the system properties valrerel.supabase.url and
 * valrerel.supabase.key; by default it points at the local stand-in (stubs/supabase_stub.py).
 */
object SupabaseConfig {
    /**
     * Both values are read once, when the object is first touched. Setting the property after that
     * has no effect.
     */
    val URL: String = System.getProperty("valrerel.supabase.url") ?: "http://127.0.0.1:54321"
    val KEY: String = System.getProperty("valrerel.supabase.key") ?: "valrerel-local-anon-key"
}

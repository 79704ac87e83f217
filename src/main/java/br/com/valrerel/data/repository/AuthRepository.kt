package br.com.valrerel.data.repository

import br.com.valrerel.data.remote.SupabaseProvider
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email

/**
 * Sign-up, sign-in and sign-out through Supabase Auth. Failures come back as Result.failure whose
 * message is the server's text, without the request details the client appends after "URL:".
 */
class AuthRepository {

    suspend fun cadastrar(email: String, senha: String): Result<Unit> = executar {
        SupabaseProvider.client.auth.signUpWith(Email) {
            this.email = email
            password = senha
        }
    }

    suspend fun login(email: String, senha: String): Result<Unit> = executar {
        SupabaseProvider.client.auth.signInWith(Email) {
            this.email = email
            password = senha
        }
    }

    suspend fun logout(): Result<Unit> = executar { SupabaseProvider.client.auth.signOut() }

    private suspend fun executar(acao: suspend () -> Unit): Result<Unit> = try {
        acao()
        Result.success(Unit)
    } catch (e: Exception) {
        // Keeps only the text before "URL:". For example, "Invalid login credentials URL: ..."
        // becomes "Invalid login credentials". A null or blank result becomes "Falha na
        // autenticacao.".
        Result.failure(Exception(e.message?.substringBefore("URL:")?.trim()?.ifBlank { null } ?: "Falha na autenticacao."))
    }
}

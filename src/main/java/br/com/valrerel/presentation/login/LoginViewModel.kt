/*
 * Drives the login screen by publishing one immutable LoginUiState through a StateFlow, replacing
 * it with a copy on every change. login first rejects blank input, then in a coroutine
 * authenticates through AuthRepository and, only if that succeeds, syncs the user's company
 * through EmpresaRepository with the same trimmed e-mail. If either step fails, loading is cleared
 * and an error is shown, and sucesso becomes true only when both succeed. entrarModoDemo sets
 * sucesso directly without calling either repository.
 */
package br.com.valrerel.presentation.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.repository.AuthRepository
import br.com.valrerel.data.repository.EmpresaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val authRepository = AuthRepository()
    private val empresaRepository = EmpresaRepository(application)

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState

    fun alterarEmail(valor: String) {
        // Editing a field clears any shown error so a stale message does not stay while the user
        // retypes.
        _uiState.value = _uiState.value.copy(email = valor, mensagemErro = null)
    }

    fun alterarSenha(valor: String) {
        _uiState.value = _uiState.value.copy(senha = valor, mensagemErro = null)
    }

    fun login() {
        val state = _uiState.value

        // isBlank also rejects whitespace-only input such as "  ". This check runs before any
        // coroutine starts.
        if (state.email.isBlank() || state.senha.isBlank()) {
            _uiState.value = state.copy(mensagemErro = "Informe e-mail e senha.")
            return
        }

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, mensagemErro = null)

            // Only the e-mail is trimmed; the password is sent exactly as typed.
            val email = _uiState.value.email.trim()
            val senha = _uiState.value.senha
            val resultadoLogin = authRepository.login(email, senha)

            if (resultadoLogin.isFailure) {
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    mensagemErro = resultadoLogin.exceptionOrNull()?.message ?: "Nao foi possivel entrar."
                )
                return@launch
            }

            // If this fails, sucesso stays false even though authentication already succeeded.
            val resultadoEmpresa = empresaRepository.sincronizarEmpresaDoUsuario(email)
            if (resultadoEmpresa.isFailure) {
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    mensagemErro = resultadoEmpresa.exceptionOrNull()?.message
                        ?: "Login realizado, mas nao foi possivel carregar a empresa."
                )
                return@launch
            }

            _uiState.value = _uiState.value.copy(loading = false, sucesso = true, mensagemErro = null)
        }
    }

    fun entrarModoDemo() {
        _uiState.value = _uiState.value.copy(loading = false, sucesso = true, mensagemErro = null)
    }
}

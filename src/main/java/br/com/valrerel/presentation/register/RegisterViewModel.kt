/*
 * Keeps the register form state in a StateFlow, updates one field per edit call, and on cadastrar
 * validates a snapshot locally before asking EmpresaRepository to create the account inside
 * viewModelScope. A failed check only sets mensagemErro and returns, so the repository is reached
 * only when every check passes. While the request runs loading is true, and it ends with either
 * sucesso set or an error message, both read by observers of uiState.
 */
package br.com.valrerel.presentation.register

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.com.valrerel.data.repository.EmpresaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RegisterViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = EmpresaRepository(application)

    /**
     * Every update replaces the whole value with a copy, so collectors get a new emission per
     * change.
     */
    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState

    // Editing a field also clears the previous error message.
    fun alterarRazaoSocial(valor: String) {
        _uiState.value = _uiState.value.copy(razaoSocial = valor, mensagemErro = null)
    }

    fun alterarNomeFantasia(valor: String) {
        _uiState.value = _uiState.value.copy(nomeFantasia = valor, mensagemErro = null)
    }

    fun alterarCnpj(valor: String) {
        _uiState.value = _uiState.value.copy(cnpj = valor, mensagemErro = null)
    }

    fun alterarWhatsapp(valor: String) {
        _uiState.value = _uiState.value.copy(whatsapp = valor, mensagemErro = null)
    }

    fun alterarEmail(valor: String) {
        _uiState.value = _uiState.value.copy(email = valor, mensagemErro = null)
    }

    fun alterarSenha(valor: String) {
        _uiState.value = _uiState.value.copy(senha = valor, mensagemErro = null)
    }

    fun alterarConfirmarSenha(valor: String) {
        _uiState.value = _uiState.value.copy(confirmarSenha = valor, mensagemErro = null)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows at a
     * time; nomeFantasia and cnpj are not checked here.
     */
    fun cadastrar() {
        val estadoAtual = _uiState.value

        if (estadoAtual.razaoSocial.isBlank()) {
            _uiState.value = estadoAtual.copy(mensagemErro = "Informe a razao social.")
            return
        }

        if (estadoAtual.email.isBlank()) {
            _uiState.value = estadoAtual.copy(mensagemErro = "Informe o e-mail.")
            return
        }

        if (estadoAtual.whatsapp.isBlank()) {
            _uiState.value = estadoAtual.copy(mensagemErro = "Informe o WhatsApp.")
            return
        }

        // Only length is checked: "abc12" has 5 characters and fails here, while "abc123" passes
        // on to the match check.
        if (estadoAtual.senha.length < 6) {
            _uiState.value = estadoAtual.copy(mensagemErro = "A senha deve possuir pelo menos 6 caracteres.")
            return
        }

        if (estadoAtual.senha != estadoAtual.confirmarSenha) {
            _uiState.value = estadoAtual.copy(mensagemErro = "As senhas nao conferem.")
            return
        }

        viewModelScope.launch {
            // Built from the snapshot taken before validation, with the previous error cleared.
            _uiState.value = estadoAtual.copy(loading = true, mensagemErro = null)

            val resultado = repository.criarEmpresa(
                razaoSocial = estadoAtual.razaoSocial,
                nomeFantasia = estadoAtual.nomeFantasia,
                cnpj = estadoAtual.cnpj,
                whatsapp = estadoAtual.whatsapp,
                email = estadoAtual.email,
                senha = estadoAtual.senha
            )

            if (resultado.isSuccess) {
                // Copies the current value rather than estadoAtual, so field edits made while the
                // request ran are kept.
                _uiState.value = _uiState.value.copy(loading = false, sucesso = true)
            } else {
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    mensagemErro = resultado.exceptionOrNull()?.message ?: "Nao foi possivel criar a conta."
                )
            }
        }
    }
}

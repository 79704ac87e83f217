package br.com.valrerel.presentation.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun RegisterScreen(navController: NavController) {
    val vm: RegisterViewModel = viewModel()
    val uiState by vm.uiState.collectAsState()

    // After the account is created, go to the dashboard and drop login/register from the back stack
    LaunchedEffect(uiState.sucesso) {
        if (uiState.sucesso) navController.navigate("dashboard") { popUpTo("login") { inclusive = true }; launchSingleTop = true }
    }

    Column(
        Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        BrandHeader()
        Text("Criar conta", style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(value = uiState.razaoSocial, onValueChange = vm::alterarRazaoSocial, modifier = Modifier.fillMaxWidth(), label = { Text("Razao social") }, singleLine = true)
        OutlinedTextField(value = uiState.nomeFantasia, onValueChange = vm::alterarNomeFantasia, modifier = Modifier.fillMaxWidth(), label = { Text("Nome fantasia") }, singleLine = true)
        OutlinedTextField(value = uiState.cnpj, onValueChange = vm::alterarCnpj, modifier = Modifier.fillMaxWidth(), label = { Text("CNPJ") }, singleLine = true)
        OutlinedTextField(value = uiState.whatsapp, onValueChange = vm::alterarWhatsapp, modifier = Modifier.fillMaxWidth(), label = { Text("WhatsApp") }, singleLine = true)
        OutlinedTextField(value = uiState.email, onValueChange = vm::alterarEmail, modifier = Modifier.fillMaxWidth(), label = { Text("E-mail") }, singleLine = true)
        OutlinedTextField(value = uiState.senha, onValueChange = vm::alterarSenha, modifier = Modifier.fillMaxWidth(), label = { Text("Senha") }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
        OutlinedTextField(value = uiState.confirmarSenha, onValueChange = vm::alterarConfirmarSenha, modifier = Modifier.fillMaxWidth(), label = { Text("Confirmar senha") }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
        uiState.mensagemErro?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = { vm.cadastrar() }, modifier = Modifier.fillMaxWidth(), enabled = !uiState.loading) { if (uiState.loading) CircularProgressIndicator() else Text("Cadastrar") }
        TextButton(onClick = { navController.popBackStack() }, modifier = Modifier.fillMaxWidth(), enabled = !uiState.loading) { Text("Voltar") }
    }
}

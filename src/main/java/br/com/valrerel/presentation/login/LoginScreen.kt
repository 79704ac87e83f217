/*
 * Shows the login form and drives it from LoginViewModel's uiState. The composable reads that
 * state, sends each edit and button press back to the view model, and redraws as new state
 * arrives. Once the state reports success, it moves to the dashboard.
 */
package br.com.valrerel.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun LoginScreen(navController: NavController) {
    // viewModel() takes the instance from the nearest ViewModelStoreOwner, so the same view model
    // and its state survive recomposition.
    val vm: LoginViewModel = viewModel()
    // Delegating through collectAsState makes the screen recompose whenever the view model emits a
    // new state.
    val uiState by vm.uiState.collectAsState()

    // After a successful login, go to the dashboard and drop the login screen from the back stack
    LaunchedEffect(uiState.sucesso) {
        // The effect reruns only when sucesso changes, and launchSingleTop keeps a second
        // dashboard copy off the stack if navigation is triggered again.
        if (uiState.sucesso) navController.navigate("dashboard") { popUpTo("login") { inclusive = true }; launchSingleTop = true }
    }

    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
        BrandHeader()
        Spacer(Modifier.height(20.dp))
        // The field shows uiState.email, so typed text appears only after alterarEmail has updated
        // the state.
        OutlinedTextField(value = uiState.email, onValueChange = vm::alterarEmail, modifier = Modifier.fillMaxWidth(), label = { Text("E-mail") }, singleLine = true)
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(value = uiState.senha, onValueChange = vm::alterarSenha, modifier = Modifier.fillMaxWidth(), label = { Text("Senha") }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
        Spacer(Modifier.height(12.dp))
        // The error text and its spacer are drawn only when mensagemErro is not null.
        uiState.mensagemErro?.let { Text(it, color = MaterialTheme.colorScheme.error); Spacer(Modifier.height(12.dp)) }
        // Disabling the button while loading blocks repeated login calls, and the spinner takes
        // the label's place.
        Button(onClick = { vm.login() }, modifier = Modifier.fillMaxWidth(), enabled = !uiState.loading) { if (uiState.loading) CircularProgressIndicator() else Text("Entrar") }
        Spacer(Modifier.height(12.dp))
        // Registration is also disabled while loading, so the user cannot leave in the middle of a
        // login attempt.
        TextButton(onClick = { navController.navigate("register") }, modifier = Modifier.fillMaxWidth(), enabled = !uiState.loading) { Text("Criar conta") }
    }
}

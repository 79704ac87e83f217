/*
 * Staff screen backed by FuncionariosViewModel. The top card edits a draft held in the ViewModel's
 * form flow, with each keystroke going back through alterarNome, alterarCargo or alterarTelefone.
 * The save button hands the draft to salvar. Below the card, the funcionarios flow is listed, or a
 * placeholder shows when it is empty. The screen keeps no state of its own beyond what it
 * collects.
 */
package br.com.valrerel.presentation.funcionarios

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun FuncionariosScreen(navController: NavController) {
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so the draft survives
    // recomposition and rotation.
    val vm: FuncionariosViewModel = viewModel()
    // Both flows are collected as Compose state, so any emission recomposes the list or the form.
    val funcionarios by vm.funcionarios.collectAsState()
    val form by vm.form.collectAsState()

    // Header, form and list share one LazyColumn, so the form scrolls off as the list grows.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            BrandHeader()
        }
        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Funcionarios", style = MaterialTheme.typography.headlineMedium)
                OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
            }
        }

        item {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each field is controlled: its text comes only from form, so the field does
                    // not change if the ViewModel ignores an edit.
                    OutlinedTextField(value = form.nome, onValueChange = vm::alterarNome, modifier = Modifier.fillMaxWidth(), label = { Text("Nome do funcionario") }, singleLine = true)
                    OutlinedTextField(value = form.cargo, onValueChange = vm::alterarCargo, modifier = Modifier.fillMaxWidth(), label = { Text("Cargo") }, singleLine = true)
                    OutlinedTextField(value = form.telefone, onValueChange = vm::alterarTelefone, modifier = Modifier.fillMaxWidth(), label = { Text("Telefone") }, singleLine = true)
                    // The error line appears only while form.erro is non-null.
                    form.erro?.let { erro ->
                        Text(erro, color = MaterialTheme.colorScheme.error)
                    }
                    Button(onClick = vm::salvar, modifier = Modifier.fillMaxWidth()) { Text("Salvar funcionario") }
                }
            }
        }

        item {
            Text("Funcionarios cadastrados", style = MaterialTheme.typography.titleMedium)
        }

        // With no staff, a single placeholder item replaces the keyed rows.
        if (funcionarios.isEmpty()) {
            item {
                Text("Nenhum funcionario cadastrado.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // Keyed by id, so rows keep their composition when the list changes.
            items(funcionarios, key = { it.id }) { f ->
                ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(f.nome, style = MaterialTheme.typography.titleSmall)
                        Text(f.cargo)
                        // A blank phone hides the Telefone line instead of showing an empty label.
                        if (f.telefone.isNotBlank()) Text("Telefone: ${f.telefone}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}

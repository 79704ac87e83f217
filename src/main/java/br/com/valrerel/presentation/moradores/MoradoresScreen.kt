/*
 * Shows the residents screen: a form for a new resident above a list of the residents already
 * saved. Both view model flows are collected as Compose state, so any change there recomposes the
 * screen. Each text field sends edits back through the view model, which holds the form state.
 * Saving and its error message are left to the view model, and the back button pops the navigation
 * stack.
 */
package br.com.valrerel.presentation.moradores

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Button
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
fun MoradoresScreen(navController: NavController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so typed text
    // and the list outlive recomposition and configuration changes instead of resetting.
    val vm: MoradoresViewModel = viewModel()
    // collectAsState with no initial value needs a StateFlow and starts from its current value, so
    // the list is never absent on first composition.
    val moradores by vm.moradores.collectAsState()
    val form by vm.form.collectAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header, title row, form and list heading are each a separate item, so they scroll
        // together with the resident cards.
        item {
            BrandHeader()
        }
        item {
            // Top alignment keeps the back button level with the first line of the title if the
            // title wraps.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Moradores", style = MaterialTheme.typography.headlineMedium)
                OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
            }
        }

        item {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The field is controlled: it shows only what form.nome holds, so typed text
                    // appears only after alterarNome updates the form. The other three fields
                    // follow the same pattern.
                    OutlinedTextField(
                        value = form.nome,
                        onValueChange = vm::alterarNome,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Nome do morador") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = form.endereco,
                        onValueChange = vm::alterarEndereco,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Endereço (obrigatório)") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = form.complemento,
                        onValueChange = vm::alterarComplemento,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Complemento/Bloco/AP (opcional)") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = form.whatsapp,
                        onValueChange = vm::alterarWhatsapp,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("WhatsApp (apenas números, obrigatório)") },
                        singleLine = true
                    )
                    // The error text takes up space only while form.erro is non-null.
                    form.erro?.let { erro ->
                        Text(erro, color = MaterialTheme.colorScheme.error)
                    }
                    // The screen does not validate input; salvar decides whether to save or to
                    // set an error. The button is off while a save runs, so a resident is saved once.
                    Button(onClick = vm::salvar, modifier = Modifier.fillMaxWidth(), enabled = !form.salvando) { Text("Salvar morador") }
                }
            }
        }

        item {
            Text("Moradores cadastrados", style = MaterialTheme.typography.titleMedium)
        }

        // An empty list renders one placeholder item, so the screen never ends right after the
        // section heading.
        if (moradores.isEmpty()) {
            item {
                Text("Nenhum morador cadastrado.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // Keying by id lets LazyColumn keep each card's state when the list changes. Ids must
            // be unique, because LazyColumn rejects duplicate keys.
            items(moradores, key = { it.id }) { m ->
                ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(m.nome, style = MaterialTheme.typography.titleSmall)
                        Text(m.endereco)
                        Text("WhatsApp: ${m.whatsapp}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}

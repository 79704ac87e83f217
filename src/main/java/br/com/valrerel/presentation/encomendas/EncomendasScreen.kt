/*
 * Lists and registers packages through EncomendasViewModel. The screen reads two flows: uiState,
 * with residents, staff and packages, and form, with the draft entry. Every edit, save and
 * delivery toggle goes back to the ViewModel as a call. Each package card finds its resident and
 * staff member by id in uiState. A card can open a WhatsApp alert through WhatsappAlertService
 * using the current context.
 */
package br.com.valrerel.presentation.encomendas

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.alerta.WhatsappAlertService
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun EncomendasScreen(navController: NavController) {
    val context = LocalContext.current
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the draft form
    // survives recomposition and configuration changes.
    val vm: EncomendasViewModel = viewModel()
    val uiState by vm.uiState.collectAsState()
    val form by vm.form.collectAsState()

    // One lazy list holds the header, the form and the package rows, so the form scrolls away with
    // the list instead of staying fixed.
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
                Text("Encomendas", style = MaterialTheme.typography.headlineMedium)
                OutlinedButton(onClick = { navController.popBackStack() }) { Text("Voltar") }
            }
        }

        item {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The selected resident and staff member are marked with a check.
                    Text("Morador", style = MaterialTheme.typography.titleSmall)
                    // Each resident becomes a full-width button. Tapping one stores its id in the
                    // form, and a check mark shows the one matching form.moradorId. Every resident
                    // is rendered inside the single form item.
                    uiState.moradores.forEach { m ->
                        OutlinedButton(onClick = { vm.alterarMorador(m.id) }, modifier = Modifier.fillMaxWidth()) {
                            Text(if (m.id == form.moradorId) "✓ ${m.nome}" else m.nome)
                        }
                    }
                    // The staff heading is hidden when there is no staff, while the resident
                    // heading always shows.
                    if (uiState.funcionarios.isNotEmpty()) Text("Funcionario", style = MaterialTheme.typography.titleSmall)
                    uiState.funcionarios.forEach { f ->
                        OutlinedButton(onClick = { vm.alterarFuncionario(f.id) }, modifier = Modifier.fillMaxWidth()) {
                            Text(if (f.id == form.funcionarioId) "✓ ${f.nome}" else f.nome)
                        }
                    }
                    OutlinedTextField(value = form.transportadora, onValueChange = vm::alterarTransportadora, modifier = Modifier.fillMaxWidth(), label = { Text("Transportadora") }, singleLine = true)
                    OutlinedTextField(value = form.codigoRastreio, onValueChange = vm::alterarCodigo, modifier = Modifier.fillMaxWidth(), label = { Text("Codigo de rastreio") }, singleLine = true)
                    // Not single-line, so multi-line label text can be pasted or edited here.
                    OutlinedTextField(value = form.textoOcr, onValueChange = vm::alterarTextoOcr, modifier = Modifier.fillMaxWidth(), label = { Text("Texto OCR") })
                    // The message comes from the ViewModel's form state, and null means there is
                    // nothing to show.
                    form.erro?.let { erro ->
                        Text(erro, color = MaterialTheme.colorScheme.error)
                    }
                    // Saving and any checks happen in the ViewModel; the screen only triggers
                    // them.
                    Button(onClick = vm::salvar, modifier = Modifier.fillMaxWidth()) { Text("Registrar encomenda") }
                }
            }
        }

        item {
            Text("Encomendas registradas", style = MaterialTheme.typography.titleMedium)
        }

        // An empty package list shows one placeholder item instead of keyed items.
        if (uiState.encomendas.isEmpty()) {
            item {
                Text("Nenhuma encomenda registrada.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // Keying by id keeps each card's composition tied to its package when the list
            // reorders or changes.
            items(uiState.encomendas, key = { it.id }) { encomenda ->
                val morador = uiState.moradores.firstOrNull { it.id == encomenda.moradorId }
                ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // A package whose moradorId matches no loaded resident still shows,
                        // labelled as not found, and gets no WhatsApp button below.
                        Text(morador?.nome ?: "Morador nao encontrado", style = MaterialTheme.typography.titleSmall)
                        Text(encomenda.transportadora)
                        // Blank tracking codes are skipped rather than shown as an empty line.
                        if (encomenda.codigoRastreio.isNotBlank()) Text(encomenda.codigoRastreio)
                        Text(if (encomenda.retirado) "Entregue" else "Pendente", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // One button both marks the delivery and undoes it; its label follows
                        // retirado, and the whole package object goes to the ViewModel.
                        OutlinedButton(onClick = { vm.alternarRetirada(encomenda) }, modifier = Modifier.fillMaxWidth()) {
                            Text(if (encomenda.retirado) "Desfazer entrega" else "Marcar como entregue")
                        }
                        // The alert needs the resident's number, so it is offered only when the resident is found.
                        if (morador != null) {
                            // A new WhatsappAlertService is created on each tap. Staff are looked
                            // up by the package's funcionarioId, and the name Portaria is used
                            // when none matches.
                            Button(onClick = {
                                val funcionarioNome = uiState.funcionarios.firstOrNull { it.id == encomenda.funcionarioId }?.nome ?: "Portaria"
                                WhatsappAlertService().abrirWhatsapp(context, morador, encomenda, funcionarioNome)
                            }, modifier = Modifier.fillMaxWidth()) { Text("Avisar no WhatsApp") }
                        }
                    }
                }
            }
        }
    }
}

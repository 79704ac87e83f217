/*
 * Builds the dashboard for front-desk and package control: counts and package lists come from
 * DashboardViewModel's uiState flow and are laid out as metric cards in one LazyColumn. A single
 * remembered string id, cardExpandido, decides which card's package list is open, so opening one
 * card closes any other. Package buttons call back into the view model to undo a delivery, or into
 * the NavController to open a receipt. Logout takes two steps: the Sair button calls sair, and the
 * screen moves to login only once the view model's logoutConcluido flow turns true.
 */
package br.com.valrerel.presentation.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import br.com.valrerel.navigation.Routes
import br.com.valrerel.presentation.components.BrandHeader

@Composable
fun DashboardScreen(navController: NavController) {
    // viewModel() without a key returns the instance scoped to the current ViewModelStoreOwner, so
    // the counts and the logout flag survive recomposition.
    val vm: DashboardViewModel = viewModel()
    val uiState by vm.uiState.collectAsState()
    val logoutConcluido by vm.logoutConcluido.collectAsState()
    // Holds at most one open card id, or null when all are closed; being plain remember state, it
    // resets if the screen leaves composition.
    var cardExpandido by remember { mutableStateOf<String?>(null) }

    // Keyed on the flag, so the effect restarts each time it changes, and only the true value
    // navigates; a false value does nothing.
    LaunchedEffect(logoutConcluido) {
        if (logoutConcluido) {
            navController.navigate("login") {
                // Popping up to and including the dashboard removes it from the back stack, so
                // Back from login cannot return to this screen, and launchSingleTop prevents a
                // second login entry if the effect runs again.
                popUpTo("dashboard") { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    LazyColumn(
        Modifier.fillMaxSize().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            BrandHeader()
            // The greeting line is skipped while the company name is blank, for example before the
            // view model has loaded it.
            if (uiState.nomeEmpresa.isNotBlank()) {
                Text("${uiState.saudacao}, voce esta no(a) ${uiState.nomeEmpresa}", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
            }
            Text("Controle de portaria e encomendas", style = MaterialTheme.typography.bodyLarge)
        }
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                MetricCard("Moradores", uiState.moradoresAtivos.toString(), Modifier.weight(1f))
                MetricCard("Equipe", uiState.funcionariosAtivos.toString(), Modifier.weight(1f))
            }
        }
        item {
            Text("Encomendas", style = MaterialTheme.typography.titleMedium)
        }
        item {
            ExpandableMetricCard(
                id = "recebidas_hoje",
                label = "Recebidas hoje",
                value = uiState.encomendasRecebidasHoje.toString(),
                expandedId = cardExpandido,
                onToggle = { cardExpandido = if (cardExpandido == "recebidas_hoje") null else "recebidas_hoje" },
                items = uiState.encomendasRecebidasHojeItens,
                onAbrirRecibo = { navController.navigate(Routes.reciboEntrega(it)) },
                onDesfazer = vm::desfazerEntrega,
            )
        }
        item {
            ExpandableMetricCard(
                id = "pendentes",
                label = "Pendentes",
                value = uiState.encomendasPendentes.toString(),
                expandedId = cardExpandido,
                onToggle = { cardExpandido = if (cardExpandido == "pendentes") null else "pendentes" },
                items = uiState.encomendasPendentesItens,
                onAbrirRecibo = { navController.navigate(Routes.reciboEntrega(it)) },
                onDesfazer = vm::desfazerEntrega,
            )
        }
        item {
            ExpandableMetricCard(
                id = "entregues_hoje",
                label = "Entregues hoje",
                value = uiState.encomendasEntreguesHoje.toString(),
                expandedId = cardExpandido,
                onToggle = { cardExpandido = if (cardExpandido == "entregues_hoje") null else "entregues_hoje" },
                items = uiState.encomendasEntreguesHojeItens,
                onAbrirRecibo = { navController.navigate(Routes.reciboEntrega(it)) },
                onDesfazer = vm::desfazerEntrega,
            )
        }
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Compact cards never receive the expanded id, and their lists are drawn as
                // separate full-width rows below the pair. The toggle strings here must match the
                // checks further down exactly, or tapping the card changes state but shows no
                // list.
                CompactExpandableMetricCard(
                    label = "Semana",
                    value = uiState.encomendasEntreguesSemana.toString(),
                    onToggle = { cardExpandido = if (cardExpandido == "entregues_semana") null else "entregues_semana" },
                    modifier = Modifier.weight(1f),
                )
                CompactExpandableMetricCard(
                    label = "Mes",
                    value = uiState.encomendasEntreguesMes.toString(),
                    onToggle = { cardExpandido = if (cardExpandido == "entregues_mes") null else "entregues_mes" },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Adding the list as its own LazyColumn item only while its id is open keeps it out of the
        // half-width card in the Row above.
        if (cardExpandido == "entregues_semana") {
            item {
                EncomendaList(uiState.encomendasEntreguesSemanaItens, { navController.navigate(Routes.reciboEntrega(it)) }, vm::desfazerEntrega)
            }
        }
        if (cardExpandido == "entregues_mes") {
            item {
                EncomendaList(uiState.encomendasEntreguesMesItens, { navController.navigate(Routes.reciboEntrega(it)) }, vm::desfazerEntrega)
            }
        }
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                CompactExpandableMetricCard(
                    label = "Ano",
                    value = uiState.encomendasEntreguesAno.toString(),
                    onToggle = { cardExpandido = if (cardExpandido == "entregues_ano") null else "entregues_ano" },
                    modifier = Modifier.weight(1f),
                )
                CompactExpandableMetricCard(
                    label = "Total",
                    value = uiState.encomendasEntreguesTotal.toString(),
                    onToggle = { cardExpandido = if (cardExpandido == "entregues_total") null else "entregues_total" },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Same pattern as the Semana and Mes pair: the Ano or Total list appears directly under
        // its row only when that id is the open one.
        if (cardExpandido == "entregues_ano") {
            item {
                EncomendaList(uiState.encomendasEntreguesAnoItens, { navController.navigate(Routes.reciboEntrega(it)) }, vm::desfazerEntrega)
            }
        }
        if (cardExpandido == "entregues_total") {
            item {
                EncomendaList(uiState.encomendasEntreguesTotalItens, { navController.navigate(Routes.reciboEntrega(it)) }, vm::desfazerEntrega)
            }
        }
        item {
            Text("Atalhos", style = MaterialTheme.typography.titleMedium)
        }
        // Each pair maps a visible label to a route string passed unchanged to navigate, so a
        // route must exist in the nav graph under that exact name.
        val shortcuts = listOf(
            "Ler etiqueta" to "ocr",
            "Cadastrar empresa" to "register",
            "Assinatura" to "billing",
            "Moradores" to "moradores",
            "Funcionarios" to "funcionarios",
            "Configuracoes" to "configuracoes",
        )
        // items(size) with index lookup emits one clickable card per shortcut, in list order.
        items(shortcuts.size) { index ->
            val (label, route) = shortcuts[index]
            ElevatedCard(
                Modifier.fillMaxWidth().clickable { navController.navigate(route) },
            ) {
                Text(label, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
            }
        }
        // sair only starts logout; leaving the screen is handled by the LaunchedEffect once
        // logoutConcluido becomes true.
        item { OutlinedButton(onClick = vm::sair, modifier = Modifier.fillMaxWidth()) { Text("Sair") } }
    }
}

/**
 * Read-only card showing a label over a large value, with no click handling.
 */
@Composable
private fun MetricCard(label: String, value: String, modifier: Modifier = Modifier) {
    ElevatedCard(modifier) {
        Column(Modifier.padding(16.dp)) { Text(label, style = MaterialTheme.typography.labelLarge); Spacer(Modifier.height(6.dp)); Text(value, style = MaterialTheme.typography.headlineMedium) }
    }
}

/**
 * Shows its package list inside the card only when expandedId equals its own id, so the parent
 * decides expansion and the card itself keeps no state.
 */
@Composable
private fun ExpandableMetricCard(
    id: String,
    label: String,
    value: String,
    expandedId: String?,
    onToggle: () -> Unit,
    items: List<DashboardEncomendaItem>,
    onAbrirRecibo: (Long) -> Unit,
    onDesfazer: (Long) -> Unit,
) {
    // The whole card is the click target, so a tap anywhere on it, including the area around the
    // open list, calls onToggle.
    ElevatedCard(Modifier.fillMaxWidth().clickable(onClick = onToggle)) {
        Column(Modifier.padding(16.dp)) {
            Text(label, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(6.dp))
            Text(value, style = MaterialTheme.typography.headlineMedium)
            if (expandedId == id) {
                Spacer(Modifier.height(10.dp))
                EncomendaList(items, onAbrirRecibo, onDesfazer)
            }
        }
    }
}

/**
 * Same layout as MetricCard plus a click handler; it draws no list of its own, leaving that to the
 * caller.
 */
@Composable
private fun CompactExpandableMetricCard(
    label: String,
    value: String,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ElevatedCard(modifier.clickable(onClick = onToggle)) {
        Column(Modifier.padding(16.dp)) {
            Text(label, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(6.dp))
            Text(value, style = MaterialTheme.typography.headlineMedium)
        }
    }
}

/**
 * Draws every package in a plain Column rather than a lazy list, so all rows are composed at once
 * inside a single LazyColumn item.
 */
@Composable
private fun EncomendaList(
    items: List<DashboardEncomendaItem>,
    onAbrirRecibo: (Long) -> Unit,
    onDesfazer: (Long) -> Unit,
) {
    // For an empty list it shows a message and returns early, so no Column is emitted.
    if (items.isEmpty()) {
        Text("Nenhuma encomenda encontrada.", style = MaterialTheme.typography.bodyMedium)
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items.forEach { item ->
            ElevatedCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(item.nomeMorador, style = MaterialTheme.typography.titleSmall)
                    // trim removes the joining space when one part is empty: an empty
                    // transportadora with code "ABC" becomes " ABC", then "ABC".
                    Text("${item.transportadora} ${item.codigoRastreio}".trim(), style = MaterialTheme.typography.bodyMedium)
                    Text("${item.status} em ${item.dataHora}", style = MaterialTheme.typography.bodySmall)
                    // Delivered items get an undo button that sends their id to onDesfazer, and
                    // all others get a Recibo button that sends the id to onAbrirRecibo, so each
                    // row shows exactly one action.
                    if (item.isEntregue) {
                        OutlinedButton(onClick = { onDesfazer(item.id) }, modifier = Modifier.fillMaxWidth()) { Text("Desfazer Ação") }
                    } else {
                        Button(onClick = { onAbrirRecibo(item.id) }, modifier = Modifier.fillMaxWidth()) { Text("Recibo") }
                    }
                }
            }
        }
    }
}

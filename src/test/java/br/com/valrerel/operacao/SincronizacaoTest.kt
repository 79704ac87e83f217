/*
 * Checks the periodic sync work that MainActivity schedules and what SyncWorker does with rows
 * left unsynced. The first test launches the activity twice and expects one unique work entry. The
 * second stops SupabaseStub so new rows stay pending, restarts it and runs the worker directly,
 * then stops it again to see the worker ask for a retry.
 */
package br.com.valrerel.operacao

import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import br.com.valrerel.MainActivity
import br.com.valrerel.ComStandIn
import br.com.valrerel.SupabaseStub
import br.com.valrerel.app
import br.com.valrerel.banco
import br.com.valrerel.data.repository.ReciboEntregaRepository
import br.com.valrerel.local
import br.com.valrerel.sync.SyncScheduler
import br.com.valrerel.sync.SyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The periodic background sync MainActivity schedules, and the worker it runs. */
@RunWith(RobolectricTestRunner::class)
class SincronizacaoTest : ComStandIn() {
    @Test
    fun abrirOAppDuasVezesDeixaUmSoTrabalhoPeriodico() {
        // The work is looked up by the unique name SyncScheduler.NOME_TRABALHO, and single fails
        // the test on zero or several entries.
        fun trabalhos() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncScheduler.NOME_TRABALHO).get()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val primeiro = trabalhos().single()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val agora = trabalhos().single()
        // The same id after a second launch means the second scheduling kept the existing work
        // instead of replacing it.
        assertEquals(primeiro.id, agora.id)
        assertFalse(agora.state.isFinished) // ENQUEUED, or RUNNING while a run is under way
        assertNotNull(agora.periodicityInfo)
    }

    @Test
    fun workerEnviaOQueFicouPendenteEGuardaAsFalhasParaDepois() {
        val empresa = registrarEmpresa()
        val encomendaId = encomendaDaAna().id
        // With SupabaseStub down, resident saves report failure, yet the rows stay in the local
        // database as pending.
        SupabaseStub.stop()
        val recibo = runBlocking {
            assertTrue(local.salvarMorador("Joao Pereira", "Rua das Flores 120", "Bloco A Ap 12", "11911112222").isFailure)
            // The receipt save still succeeds offline, and getOrThrow returns the receipt.
            ReciboEntregaRepository(app).salvarReciboEEntregar(encomendaId, "Ana Souza", "123.456.789-09", "Proprio morador", "", "iVBORw0KGgo=").getOrThrow()
        }
        val joao = runBlocking { banco.moradorDao().listarPendentesPorEmpresa(empresa.uuid).single() }
        assertEquals("Joao Pereira", joao.nome)
        // At this point the receipt is the only pending receipt.
        assertEquals(listOf(recibo.id), runBlocking { banco.reciboEntregaDao().listarPendentes() }.map { it.id })

        SupabaseStub.start()
        // The worker is built and run directly, outside WorkManager's queue; success here comes
        // with every pending row uploaded.
        assertEquals(Result.success(), runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() })
        assertTrue(runBlocking { banco.moradorDao().listarPendentesPorEmpresa(empresa.uuid).isEmpty() && banco.reciboEntregaDao().listarPendentes().isEmpty() })
        assertEquals("Joao Pereira", SupabaseStub.get("moradores", "id=eq.${joao.id}").getJSONObject(0).getString("nome"))
        assertEquals("123.456.789-09", SupabaseStub.get("recibos_entrega", "id=eq.${recibo.id}").getJSONObject(0).getString("documento_retirante"))

        // The server is stopped again: the new resident fails to sync, and the worker returns
        // retry and leaves her pending.
        SupabaseStub.stop()
        runBlocking { assertFalse(local.salvarMorador("Maria Lima", "Rua das Flores 120", "Ap 7", "11933334444").isSuccess) }
        assertEquals(Result.retry(), runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() })
        assertEquals(listOf("Maria Lima"), runBlocking { banco.moradorDao().listarPendentesPorEmpresa(empresa.uuid) }.map { it.nome })
    }
}

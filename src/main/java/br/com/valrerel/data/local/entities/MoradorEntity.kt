/*
 * Room entity stored in table moradores, one row per String id, with every text field non-null.
 */
package br.com.valrerel.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Three separate single-column indexes, not one composite index.
 */
@Entity(
    tableName = "moradores",
    indices = [Index("empresaId"), Index("apartamento"), Index("nome")]
)
/**
 * Only sincronizado has a default (false); every other field, atualizadoEm included, must be
 * passed explicitly.
 */
data class MoradorEntity(
    @PrimaryKey val id: String,
    val empresaId: String,
    val nome: String,
    val cpf: String,
    val telefone: String,
    val whatsapp: String,
    val email: String,
    val cep: String,
    val endereco: String,
    val numero: String,
    val complemento: String,
    val bloco: String,
    val apartamento: String,
    val ramal: String,
    val observacoes: String,
    val ativo: Boolean,
    val sincronizado: Boolean = false,
    val atualizadoEm: Long
)

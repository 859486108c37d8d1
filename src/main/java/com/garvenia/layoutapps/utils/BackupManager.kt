package com.garvenia.layoutapps.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Format backup `.krb`:
 * {
 *   "version": 1,
 *   "exportedAt": 1234567,
 *   "projectCount": 2,
 *   "projects": [
 *     { "name": "Rumah Contoh", "planJson": "...", "createdAt": ..., "updatedAt": ... },
 *     ...
 *   ]
 * }
 */
object BackupManager {

    private const val BACKUP_VERSION = 1
    private val gson: Gson = GsonBuilder().create()

    data class BackupFile(
        val version: Int = BACKUP_VERSION,
        val exportedAt: Long = System.currentTimeMillis(),
        val projectCount: Int = 0,
        val projects: List<BackupEntry> = emptyList()
    )

    data class BackupEntry(
        val name: String,
        val planJson: String,
        val createdAt: Long,
        val updatedAt: Long
    )

    data class ImportResult(
        val success: Boolean,
        val projectCount: Int = 0,
        val entities: List<FloorPlanEntity> = emptyList(),
        val errorMessage: String = ""
    )

    /** Serialize daftar proyek ke string JSON backup. */
    fun serialize(plans: List<FloorPlanEntity>): String {
        val backup = BackupFile(
            projectCount = plans.size,
            projects = plans.map { p ->
                BackupEntry(
                    name = p.name,
                    planJson = p.planJson,
                    createdAt = p.createdAt,
                    updatedAt = p.updatedAt
                )
            }
        )
        return gson.toJson(backup)
    }

    /** Tulis JSON string ke URI. */
    fun writeToUri(ctx: Context, uri: Uri, json: String): Boolean {
        return try {
            // "wt" truncates, so nothing of a longer earlier backup is left after the JSON. No
            // stream means nothing was written.
            ctx.contentResolver.openOutputStream(uri, "wt")?.use { out ->
                out.write(json.toByteArray(Charsets.UTF_8))
            } != null
        } catch (e: Exception) {
            // Any write error becomes false, and its cause is dropped.
            false
        }
    }

    /** Baca JSON dari URI, lalu parse jadi entities. */
    fun readFromUri(ctx: Context, uri: Uri): ImportResult {
        return try {
            // A null stream returns the failure straight out of the function, so parse is never
            // reached.
            val text = ctx.contentResolver.openInputStream(uri)?.use { input ->
                input.bufferedReader(Charsets.UTF_8).readText()
            } ?: return ImportResult(false, errorMessage = "Tidak bisa membaca file")
            parse(text)
        } catch (e: Exception) {
            ImportResult(false, errorMessage = "File tidak valid: ${e.message}")
        }
    }

    fun parse(json: String): ImportResult {
        return try {
            val type = object : TypeToken<BackupFile>() {}.type
            // Empty input makes Gson return null, and reading version then throws into the catch
            // below.
            val backup: BackupFile = gson.fromJson(json, type)
            // Only backups newer than this build are refused; older or equal versions go through
            // unchanged.
            if (backup.version > BACKUP_VERSION) {
                return ImportResult(
                    false,
                    errorMessage = "Versi backup (${backup.version}) tidak didukung. Update aplikasi ke versi terbaru."
                )
            }
            // Every entity gets id 0 and an empty thumbnail path, while name, plan and both
            // timestamps come from the file as they are.
            val entities = backup.projects.map { p ->
                FloorPlanEntity(0L, p.name, p.planJson, "", p.createdAt, p.updatedAt)
            }
            // The count comes from the parsed list, not the stored projectCount field.
            ImportResult(
                success = true,
                projectCount = entities.size,
                entities = entities
            )
        } catch (e: Exception) {
            ImportResult(false, errorMessage = "Gagal parse file: ${e.message}")
        }
    }

    fun defaultFileName(): String {
        // Minute precision, so two exports within the same minute get the same name.
        val ts = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
        return "garvenia_backup_$ts.krb"
    }
}

/*
 * Declares the queries over stored uploads: LiveData streams of all rows, rows filtered by upload
 * state and a count by state, plus a synchronous read, an insert that returns the row id and a
 * delete by id.
 */
package com.norreto.sos.ticket.db.room.cierre;

import androidx.lifecycle.LiveData;

import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

import java.util.List;

public abstract class CierreTicketDao {

    public abstract LiveData<List<AnalysisUpload>> observeAll();

    public abstract LiveData<List<AnalysisUpload>> observeByEstadoSubida(int estado);

    public abstract void deleteById(long id);

    public abstract List<AnalysisUpload> getAllSync();

    public abstract LiveData<Integer> countByEstadoSubida(int estado);

    public abstract long insert(AnalysisUpload upload);
}

/*
 * Formats archived bags and journals as text for display, reading each requested id through its
 * DAO. Both methods reject a null or empty id list and require each id to be numeric. They join
 * one part per id with newlines, and an absent record produces a not-found message instead of a
 * failure.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import static be.belrarex.ehealth.tsa.error.support.Error.*;

import be.belrarex.ehealth.tsa.business.service.Viewer;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;

import java.util.List;
import java.util.stream.Collectors;

public class ViewerImpl implements Viewer {

	private BagArchiveDao bagArchiveDao;
	private JournalArchiveDao journalArchiveDao;
	
	public ViewerImpl(BagArchiveDao bagArchiveDao, JournalArchiveDao journalArchiveDao) {
		Assert.ifNull(bagArchiveDao).raise(BUS_1051);
		this.bagArchiveDao = bagArchiveDao;
		Assert.ifNull(journalArchiveDao).raise(BUS_1050);
		this.journalArchiveDao = journalArchiveDao;
	}
	
	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Viewer#getArchivedBagsInfo(java.util.List)
	 */
	@Override
	public String getArchivedBagsInfo(List<String> bagIds) {
		Assert.ifNull(bagIds).raise(BUS_1014);
		Assert.ifEmpty(bagIds).raise(BUS_1015);
		// Ids are checked one at a time as the stream runs. With ["1", "x"], bag 1 is read from
		// the DAO before the non-numeric x is raised.
		return bagIds.stream()
				.map(bagId -> {
					// Each id is checked before parsing, as journal ids are.
					Assert.ifNotNumeric(bagId).raise(BUS_1000, "a bag id must be numeric");
					Bag archived = bagArchiveDao.read(Long.valueOf(bagId));
					// A missing bag yields a message naming that id, so the output keeps one part
					// per requested id.
					return archived == null ? "There is no bag found in TS Client archive for id=" + bagId : archived.toString();
				})
				.collect(Collectors.joining("\n"));
	}

	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Viewer#getArchivedJournalsInfo(java.util.List)
	 */
	@Override
	public String getArchivedJournalsInfo(List<String> journalIds) {
		Assert.ifNull(journalIds).raise(BUS_1016);
		Assert.ifEmpty(journalIds).raise(BUS_1017);
		return journalIds.stream()
				.map(journalId -> {
					// Unlike bag ids, a non-numeric journal id is raised with its own code,
					// BUS_1018, and no extra message.
					Assert.ifNotNumeric(journalId).raise(BUS_1018);
					Journal archived = journalArchiveDao.read(Long.valueOf(journalId));
					return archived == null ? "There is no journal found in TS Client archive for id=" + journalId : archived.toString();
				})
				.collect(Collectors.joining("\n"));
	}
	
}

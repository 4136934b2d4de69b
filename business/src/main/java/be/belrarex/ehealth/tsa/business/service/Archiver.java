/*
 * Moves signed bags and their journals into the permanent archive.
 */
package be.belrarex.ehealth.tsa.business.service;

import be.belrarex.ehealth.tsa.model.Bag;

import java.util.List;

public interface Archiver {

   void archive(List<Bag> bags);
}

/*
 * Signs bags, either a whole list or a single bag.
 */
package be.belrarex.ehealth.tsa.business.service;

import be.belrarex.ehealth.tsa.model.Bag;

import java.util.List;

public interface Signer {

   List<Bag> sign(List<Bag> bags);

   Bag sign(Bag bag);
}

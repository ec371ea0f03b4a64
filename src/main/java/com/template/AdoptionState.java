/*
 * Holds an immutable record of pet petId passing from an owner party to an adopter party, whose
 * fields AdoptionContract reads during verification.
 */
package com.template;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.corda.core.contracts.ContractState;
import net.corda.core.identity.AbstractParty;
import net.corda.core.identity.Party;

public class AdoptionState implements ContractState {
    private final int petId;
    private final Party owner;
    private final Party adopter;

    public AdoptionState(int petId, Party owner, Party adopter) {
        this.petId =  petId;
        this.owner = owner;
        this.adopter = adopter;
    }

    public int getPetId(){
            return petId;

    }
    public Party getOwner(){
        return owner;

    }

    public Party getAdopter(){
        return adopter;
    }

    /**
     * The parties involved in this state.
     */
    @Override public List<AbstractParty> getParticipants() {
        // Lists both owner and adopter, so each counts as a party involved in this state.
        return ImmutableList.of(this.owner, this.adopter);
    }
}

/*
 * Defines the contract that checks adoption issuance. verify finds the single Create command, then
 * requires no inputs and exactly one AdoptionState output. That output's pet id must lie in 0 to
 * 15 and its owner must differ from its adopter. The command must be signed by exactly the owner's
 * and adopter's keys. Any failed check throws from requireThat, which rejects the transaction.
 */
package com.template;

import com.google.common.collect.ImmutableList;

import java.security.PublicKey;
import java.util.List;

import net.corda.core.contracts.CommandData;
import net.corda.core.contracts.CommandWithParties;
import net.corda.core.contracts.Contract;
import net.corda.core.contracts.ContractsDSL;
import net.corda.core.identity.Party;
import net.corda.core.transactions.LedgerTransaction;

/**
 * All state transition rules, issuance conditions and other rules are enforced in this
 * contract's verify() function.
 */
public class AdoptionContract implements Contract {
    /**
     * Equals this class's fully qualified name, the string Corda uses to link output states to
     * this contract.
     */
    public static final String ADOPTION_CONTRACT_ID = "com.template.AdoptionContract";

    @Override
    public void verify(LedgerTransaction tx) {

        // Throws unless the transaction holds exactly one Create command; that command's signer
        // keys are checked below.
        CommandWithParties<Create> command = ContractsDSL.requireSingleCommand(tx.getCommands(), AdoptionContract.Create.class);

        ContractsDSL.requireThat(check -> {

            // Generic constraints around the adoption transaction.
            check.using("No inputs when issuing adoptation", tx.getInputs().isEmpty());
            check.using("One output", tx.getOutputs().size() == 1);

            // Adoption-specific constraints.
            AdoptionState outputState = tx.outputsOfType(AdoptionState.class).get(0);
            Party owner = outputState.getOwner();
            Party adopter = outputState.getAdopter();

            // The range is inclusive: ids 0 and 15 pass, while -1 or 16 fail.
            check.using("the petId has to be between 0 and 15, we only have 16 pets", outputState.getPetId() >= 0 && outputState.getPetId() <=15);
            check.using("owner and adopter cant be same", !outputState.getOwner().equals(outputState.getAdopter()));

            // Constraints on the signers.
            List<PublicKey> signers = command.getSigners();
            // Together with the size check, the signers must be exactly these two keys; a third
            // co-signer makes the size 3 and fails.
            check.using("owner and adopter have to sign", signers.containsAll(ImmutableList.of(owner.getOwningKey(), adopter.getOwningKey())));
            check.using("there must be two signers", signers.size() == 2);

            // requireThat's lambda must return a value; getting here means every check passed.
            return null;
        });
    }


    public interface Commands extends CommandData {
        class Action implements Commands {}
    }

    public static class Create implements CommandData{

    }

}

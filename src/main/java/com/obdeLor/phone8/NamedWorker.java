/*
 * Thread that keeps an owner and a name; when started, run passes the name to the execute method
 * of a fresh Task.
 */
package com.obdeLor.phone8;

class NamedWorker extends Thread {
    final Owner owner;
    final String name;

    NamedWorker(Owner owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        new Task().execute(this.name);
    }
}
